// Stand-in for FirebaseException (getMessage() comes from Exception).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
