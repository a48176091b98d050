// Stand-in for Realtime Database's DataSnapshot: a copy of a node's value with its reference.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private final d_2 ref;
    private final Object value;

    a_2(d_2 ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** getChildrenCount */
    public long b() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** getChildren, in key order */
    public Iterable<a_2> a() {
        List<a_2> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new a_2(ref.e((String) e.getKey()), e.getValue()));
        return children;
    }

    /** getValue(Class): the node mapped onto a new model, or null when the node has no value */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> type) {
        return (T) com.google.firebase.firestore.g.convert(value, type);
    }

    /** getRef */
    public d_2 d() {
        return ref;
    }
}
