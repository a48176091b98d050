// Stand-in for FirebaseFirestoreException.
package com.google.firebase.firestore;

/**
 * Unlike Firestore's, no Code.
 */
public class FirebaseFirestoreException extends com.google.firebase.FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
