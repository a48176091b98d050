/*
 * Runs Firebase phone-number sign-in for the number passed in the "phoneNumber" extra. onCreate
 * requests a code at once through sendVerificationCode, which also locks the resend label for a
 * 60-second countdown. mCallbacks keeps the verification id from onCodeSent, and
 * verifyVerificationCode needs that id to build a credential from a typed or auto-read code.
 * signInWithPhoneAuthCredential is the shared end point: on success it records the number under
 * users in the Realtime Database and finishes with RESULT_OK; otherwise it shows a snackbar and
 * the screen stays open for another try.
 */
package zalledex.penserlabs.com.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zalledex.penserlabs.com.R;

public class VerifyLoginActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private AppCompatTextView resendTextView;

    /**
     * Null until onCodeSent runs; each resend overwrites it with the newest id.
     */
    private String mVerificationId;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            mVerificationId = verificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // A non-null code means automatic retrieval succeeded; it is shown in the field and
            // verified without the user typing anything. Without one the number was verified
            // instantly, and the credential signs in as it is.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                otp_ET.setText(code);
                verifyVerificationCode(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // A failure only shows the message; the resend label stays locked until the running
            // countdown ends.
            Toast.makeText(VerifyLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    String phoneNumber;

    private TextInputEditText otp_ET;
    /** The resend countdown, cancelled when the screen is destroyed. */
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login);

        mAuth = FirebaseAuth.getInstance();
        otp_ET = findViewById(R.id.otp_editText);
        resendTextView = findViewById(R.id.resend_otp_ATV);
        // Expected as the bare local number, since sendVerificationCode adds the +91 prefix.
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        resendTextView.setOnClickListener(view -> {
            sendVerificationCode(phoneNumber);
        });

        sendVerificationCode(phoneNumber);
    }

    private void sendVerificationCode(String phoneNumber) {
        // Disabled and dimmed so the code cannot be requested again until the countdown's onFinish
        // turns the label back on.
        resendTextView.setEnabled(false);
        resendTextView.setAlpha(0.5f);

        // Ticks once a second for 60 seconds, the same span as the verification timeout passed
        // below.
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42 700 ms left shows "(42) RESEND".
                resendTextView.setText(
                        String.format(
                                Locale.ENGLISH,
                                "(%d) RESEND",
                                (int) (millisUntilFinished / 1000)
                        )
                );
            }

            @Override
            public void onFinish() {
                resendTextView.setText(getString(R.string.resend_otp));
                resendTextView.setEnabled(true);
                resendTextView.setAlpha(1f);
            }
        }.start();

        // Callbacks run on the main thread, so they can touch views such as otp_ET directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + phoneNumber,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown from writing to the label after the screen is gone.
        resendTimer.cancel();
    }

    public void verifyOTP(View view) {
        String code = otp_ET.getText().toString().trim();
        // Input shorter than six characters is rejected before Firebase is contacted; longer input
        // is passed on and judged by sign-in.
        if (code.isEmpty() || code.length() < 6) {
            otp_ET.setError("Enter valid code");
            otp_ET.requestFocus();
            return;
        }
        verifyVerificationCode(code);
    }

    private void verifyVerificationCode(String code) {
        // Any exception thrown while building or starting the credential shows the invalid-code
        // snackbar instead of reaching the caller.
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.otp_screen), "Invalid code entered...", Snackbar.LENGTH_LONG);
            snackbar.setAction("Dismiss", view -> {});
            snackbar.show();
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing this ties the listener to the activity, so Tasks drops it when the activity
        // stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The number is both the child key and the stored value, e.g.
                    // users/9876543210/phone = "9876543210". Finishing does not wait for this
                    // write.
                    FirebaseDatabase.getInstance()
                            .getReference()
                            .child("users")
                            .child(phoneNumber)
                            .child("phone")
                            .setValue(phoneNumber);

                    // LoginActivity reads RESULT_OK as a finished sign-in and opens
                    // ProfileActivity.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String message = "Somthing is wrong, we will fix it soon...";
                    // A rejected code arrives as FirebaseAuthInvalidCredentialsException; every
                    // other failure gets the generic message.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        message = "Invalid code entered...";
                    }
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.otp_screen), message, Snackbar.LENGTH_LONG);
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackbar.show();
                }
            }
        });
    }
}
