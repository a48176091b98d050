// Stand-in for FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

/**
 * Firebase's version extends FirebaseAuthException and also takes an error code.
 */
public class FirebaseAuthInvalidCredentialsException extends com.google.firebase.FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
