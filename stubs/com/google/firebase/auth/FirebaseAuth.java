// Stand-in for FirebaseAuth (phone sign-in): signs in with a credential whose code matches the one sent for its verification id.
package com.google.firebase.auth;

import c.c.a.a.k.k;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private p user;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** getCurrentUser: null until a sign-in succeeds. */
    public synchronized p b() {
        return user;
    }

    /** signInWithCredential */
    public k<c_2> a(v credential) {
        k<c_2> task = new k<>();
        String phone = w.a().phoneFor(credential);
        if (phone == null) {
            task.setException(new i("The sms verification code used to create the phone auth credential is invalid."));
            return task;
        }
        String uid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        synchronized (this) {
            user = new p(phone, uid);
        }
        task.setResult(new c_2());
        return task;
    }
}
