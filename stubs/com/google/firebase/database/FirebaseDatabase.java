// Stand-in for FirebaseDatabase: an in-memory JSON tree whose children are kept sorted by key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final TreeMap<String, Object> root = new TreeMap<>();
    /**
     * Nothing reads this flag, so going offline changes no read or write, unlike Firebase, where
     * it stops syncing with the server.
     */
    private boolean online = true;
    private long lastPush;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The root */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>(), null, null);
    }

    public synchronized void goOffline() {
        online = false;
    }

    public synchronized void goOnline() {
        online = true;
    }

    /** A fixed-width key that sorts after every earlier one. */
    synchronized String pushKey() {
        // Firebase push ids are 20 characters built from a timestamp and random bits; these are a
        // dash and a 19-digit counter.
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.ROOT, "-%019d", lastPush);
    }

    /** Stores a value made by DatabaseReference.toValue (null removes); empty nodes are dropped. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        put(root, path, 0, value);
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> node, List<String> path, int i, Object value) {
        String key = path.get(i);
        if (i == path.size() - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, i + 1, value);
        if (((Map<String, Object>) child).isEmpty()) node.remove(key);
    }

    /** A copy of the value at the path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out.isEmpty() ? null : out;
    }
}
