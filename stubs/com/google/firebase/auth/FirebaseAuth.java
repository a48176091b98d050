// Stand-in for FirebaseAuth (phone sign-in): signs in with a credential whose code matches the one sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser user;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Null until a sign-in succeeds. */
    public synchronized FirebaseUser getCurrentUser() {
        return user;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        Task<AuthResult> task = new Task<>();
        String phone = PhoneAuthProvider.getInstance().phoneFor(credential);
        if (phone == null) {
            task.setException(new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid."));
            return task;
        }
        String uid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        synchronized (this) {
            user = new FirebaseUser(phone, uid);
        }
        // The task completes before it is returned, whereas Firebase completes it later.
        task.setResult(new AuthResult());
        return task;
    }
}
