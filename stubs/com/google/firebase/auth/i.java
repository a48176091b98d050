// Stand-in for FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

public class i extends c.c.d.f_2 {
    public i(String message) {
        super(message);
    }
}
