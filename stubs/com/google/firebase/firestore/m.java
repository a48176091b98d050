// Stand-in for FirebaseFirestoreException.
package com.google.firebase.firestore;

public class m extends c.c.d.f_2 {
    public m(String message) {
        super(message);
    }
}
