// Stand-in for Firestore's DocumentReference: subcollections, a live snapshot listener, and set() for loading data (the console's part).
package com.google.firebase.firestore;

import java.util.Map;
import java.util.Objects;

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

    /** addSnapshotListener: an event with the document, also when it does not exist, then one each time it changes. */
    public ListenerRegistration a(h<g> listener) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        Object[] last = {new Object()};
        return db.watch(() -> {
            Map<String, Object> now = db.get(path);
            if (Objects.equals(now, last[0])) return;
            last[0] = now;
            listener.onEvent(new g(id, now), null);
        });
    }

    /** set: replaces the document's fields, synchronously. */
    public void set(Map<String, Object> fields) {
        db.put(path, fields);
    }
}
