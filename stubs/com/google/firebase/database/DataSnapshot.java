// Stand-in for Realtime Database's DataSnapshot: a copy of a node's value with its reference.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** In key order */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return children;
    }

    /** The node mapped onto a new model, or null when the node has no value */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) com.google.firebase.firestore.DocumentSnapshot.convert(value, type);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
