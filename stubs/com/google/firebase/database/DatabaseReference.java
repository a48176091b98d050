// Stand-in for Realtime Database's DatabaseReference and Query (orderByChild + equalTo).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;
    private final String orderBy;
    private final String equalTo;

    DatabaseReference(FirebaseDatabase db, List<String> path, String orderBy, String equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public DatabaseReference child(String key) {
        List<String> p = new ArrayList<>(path);
        p.add(Objects.requireNonNull(key, "Can't pass null for argument 'pathString' in child()"));
        return new DatabaseReference(db, p, null, null);
    }

    /** A child with a fresh key, sorting after earlier push keys */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** The last path segment, null at the root */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stored synchronously; null removes */
    public Task<Void> setValue(Object value) {
        // Firebase completes this task when the server confirms the write; here it completes at
        // once.
        db.write(path, toValue(value));
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Firebase returns a Query here, whose equalTo also takes numbers and booleans; this equalTo
     * takes only a String, so only String child values match.
     */
    public DatabaseReference orderByChild(String child) {
        return new DatabaseReference(db, path, child, equalTo);
    }

    public DatabaseReference equalTo(String value) {
        return new DatabaseReference(db, path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onDataChange(snapshot()));
    }

    private DataSnapshot snapshot() {
        Object value = db.read(path);
        if (orderBy != null && equalTo != null) {
            TreeMap<String, Object> matches = new TreeMap<>();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Object child = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
                    if (equalTo.equals(child)) matches.put((String) e.getKey(), e.getValue());
                }
            }
            value = matches.isEmpty() ? null : matches;
        }
        return new DataSnapshot(this, value);
    }

    /**
     * String, Number and Boolean as is; a Map entry by entry; any other object by its public
     * no-arg getters (getOpening_time -> opening_time) and public fields. Null values are skipped.
     */
    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        TreeMap<String, Object> out = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) putValue(out, String.valueOf(e.getKey()), e.getValue());
            } else {
                // Firebase's mapper also reads boolean is-getters and stores lists; here only
                // get-getters count, and a list or array yields null and is dropped.
                for (Method getter : value.getClass().getMethods()) {
                    String name = getter.getName();
                    if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                            && getter.getReturnType() != void.class && getter.getDeclaringClass() != Object.class
                            && !Modifier.isStatic(getter.getModifiers())) {
                        getter.setAccessible(true);
                        putValue(out, Character.toLowerCase(name.charAt(3)) + name.substring(4), getter.invoke(value));
                    }
                }
                for (Field f : value.getClass().getFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    f.setAccessible(true);
                    putValue(out, f.getName(), f.get(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + value.getClass().getName(), e);
        }
        return out.isEmpty() ? null : out;
    }

    private static void putValue(Map<String, Object> out, String key, Object raw) {
        Object v = toValue(raw);
        if (v != null) out.put(key, v);
    }
}
