// Stand-in for Firestore's DocumentChange.
package com.google.firebase.firestore;

/**
 * Firestore's class also has getOldIndex and getNewIndex.
 */
public class DocumentChange {
    private final Type type;
    private final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }

    public enum Type {
        ADDED, MODIFIED, REMOVED
    }
}
