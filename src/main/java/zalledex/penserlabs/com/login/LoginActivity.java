/*
 * Takes a phone number and hands it to VerifyLoginActivity for OTP sign-in. On success it moves on
 * to ProfileActivity with the same number; a skip path opens HomeActivity instead.
 */
package zalledex.penserlabs.com.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import zalledex.penserlabs.com.Profile.ProfileActivity;
import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.home.HomeActivity;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText login_ET;
    String phoneNumber;
    private final int VerifyLoginActivityRequestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_ET = findViewById(R.id.login_editText);
    }

    public void sendOTP(View view) {
        // The trimmed number is kept in the field because onActivityResult later passes it on to
        // ProfileActivity.
        phoneNumber = Objects.requireNonNull(login_ET.getText()).toString().trim();
        if (phoneNumber.length() == 0) {
            login_ET.setError("Phone number required");
        } else if (phoneNumber.length() < 10) {
            login_ET.setError("Invalid phone number");
        } else {
            Intent intent = new Intent(LoginActivity.this, VerifyLoginActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            startActivityForResult(intent, VerifyLoginActivityRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the verify screen counts; backing out of it leaves this screen
        // unchanged. This screen's own result is set to OK so an activity that started it for a
        // result learns of the sign-in.
        if (requestCode == VerifyLoginActivityRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            gotoProfileActivity();
        }
    }

    private void gotoProfileActivity() {
        Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
    }

    public void skipLogin(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // Only the skipLogin flag is sent on this path; no phone number goes along.
        intent.putExtra("skipLogin", true);
        startActivity(intent);
    }
}
