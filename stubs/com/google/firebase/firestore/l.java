// Stand-in for FirebaseFirestore: an in-memory store of documents keyed by path ("restaurants/r1/menu/m1"), in insertion order, with live snapshot listeners.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class l {
    private static l instance;
    private final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
    /** The live snapshot listeners' checks, each run (posted) after every write. */
    private final List<Runnable> watches = new ArrayList<>();

    public static synchronized l f() {
        if (instance == null) instance = new l();
        return instance;
    }

    /** collection */
    public y a(String path) {
        return new y(this, Objects.requireNonNull(path, "Provided collection path must not be null."));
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
            synchronized (l.this) {
                watches.remove(check);
            }
        };
    }

    private void post(Runnable check) {
        c.c.a.a.k.m.a.execute(() -> {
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
    synchronized List<g> list(String collection) {
        List<g> out = new ArrayList<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String id = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : "";
            if (!id.isEmpty() && id.indexOf('/') < 0) out.add(new g(id, new LinkedHashMap<>(e.getValue())));
        }
        return out;
    }
}
