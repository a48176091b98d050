// Stand-in for FirebaseFirestore: an in-memory store of documents keyed by path ("restaurants/r1/menu/m1"), in insertion order, with live snapshot listeners.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
    /** The live snapshot listeners' checks, each run (posted) after every write. */
    private final List<Runnable> watches = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        // Firestore also rejects a document path (even segment count); this stub checks only for
        // null.
        return new CollectionReference(this, Objects.requireNonNull(path, "Provided collection path must not be null."));
    }

    synchronized void put(String path, Map<String, Object> fields) {
        docs.put(path, new LinkedHashMap<>(fields));
        for (Runnable check : watches) post(check);
    }

    /** Runs the check (posted) now and after each write, until the registration is removed. */
    synchronized ListenerRegistration watch(Runnable check) {
        watches.add(check);
        post(check);
        return () -> {
            synchronized (FirebaseFirestore.this) {
                watches.remove(check);
            }
        };
    }

    private void post(Runnable check) {
        com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD.execute(() -> {
            synchronized (this) {
                if (!watches.contains(check)) return;
            }
            check.run();
        });
    }

    /** The document's fields (a copy), or null when it does not exist. */
    synchronized Map<String, Object> get(String path) {
        Map<String, Object> fields = docs.get(path);
        return fields == null ? null : new LinkedHashMap<>(fields);
    }

    /** The documents directly in a collection; a document only leading to a subcollection has no entry. */
    synchronized List<DocumentSnapshot> list(String collection) {
        List<DocumentSnapshot> out = new ArrayList<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String id = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : "";
            if (!id.isEmpty() && id.indexOf('/') < 0) out.add(new DocumentSnapshot(id, new LinkedHashMap<>(e.getValue())));
        }
        return out;
    }
}
