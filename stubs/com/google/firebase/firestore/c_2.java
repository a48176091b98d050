// Stand-in for Firestore's DocumentChange.
package com.google.firebase.firestore;

public class c_2 {
    private final b_2 type;
    private final g document;

    c_2(b_2 type, g document) {
        this.type = type;
        this.document = document;
    }

    /** getType */
    public b_2 b() {
        return type;
    }

    /** getDocument */
    public g a() {
        return document;
    }

    /** DocumentChange.Type */
    public enum b_2 {
        ADDED, MODIFIED, REMOVED
    }
}
