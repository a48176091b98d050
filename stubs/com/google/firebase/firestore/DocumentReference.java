// Stand-in for Firestore's DocumentReference: subcollections, a live snapshot listener, and set() for loading data (the console's part).
package com.google.firebase.firestore;

import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collection) {
        return new CollectionReference(db, path + "/" + collection);
    }

    /** An event with the document, also when it does not exist, then one each time it changes. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        Object[] last = {new Object()};
        return db.watch(() -> {
            Map<String, Object> now = db.get(path);
            if (Objects.equals(now, last[0])) return;
            last[0] = now;
            listener.onEvent(new DocumentSnapshot(id, now), null);
        });
    }

    /** Replaces the document's fields, synchronously. */
    public void set(Map<String, Object> fields) {
        // Returns nothing, whereas Firestore's set returns a Task.
        db.put(path, fields);
    }
}
