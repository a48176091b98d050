// Stand-in for Firestore's DocumentReference: subcollections, a snapshot listener, and set() for loading data (the console's part).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {
    private final l db;
    private final String path;

    DocumentReference(l db, String path) {
        this.db = db;
        this.path = path;
    }

    /** collection */
    public y a(String collection) {
        return new y(db, path + "/" + collection);
    }

    /** addSnapshotListener: one event with the document, also when it does not exist. */
    public void a(h<g> listener) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        c.c.a.a.k.m.a.execute(() -> listener.onEvent(new g(id, db.get(path)), null));
    }

    /** set: replaces the document's fields, synchronously. */
    public void set(Map<String, Object> fields) {
        db.put(path, fields);
    }
}
