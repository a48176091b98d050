// Stand-in for PhoneAuthProvider: sends a random 6-digit code as the phone's SMS (logged under tag "SMS").
package com.google.firebase.auth;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static PhoneAuthProvider instance;
    private final Map<String, String[]> sent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) instance = new PhoneAuthProvider();
        return instance;
    }

    /**
     * Firebase uses the timeout for SMS auto-retrieval and may call onVerificationCompleted; this
     * stub ignores timeout and unit and only ever calls onCodeSent or onVerificationFailed.
     */
    public void verifyPhoneNumber(String phone, long timeout, TimeUnit unit, Executor executor, OnVerificationStateChangedCallbacks callbacks) {
        if (phone == null || !phone.matches("\\+[1-9][0-9]{6,14}")) {
            executor.execute(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        String id = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        synchronized (this) {
            sent.put(id, new String[]{phone, code});
        }
        // Firebase texts the code to the phone; here it is only logged.
        Log.i("SMS", phone + ": " + code);
        executor.execute(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null) throw new IllegalArgumentException("Cannot create a credential without a verification id");
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The phone the credential's code was sent to, or null when the id is unknown or the code is wrong. */
    synchronized String phoneFor(PhoneAuthCredential credential) {
        String[] s = sent.get(credential.verificationId);
        return s != null && s[1].equals(credential.getSmsCode()) ? s[0] : null;
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(com.google.firebase.FirebaseException e);
    }
}
