// Stand-in for Firestore's FieldPath: only documentId().
package com.google.firebase.firestore;

public final class j {
    private j() {
    }

    /** documentId */
    public static j b() {
        return new j();
    }
}
