// Stand-in for Firestore's CollectionReference and Query: each filter or order returns a new query over the same collection.
package com.google.firebase.firestore;

import c.c.a.a.k.k;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class y {
    private final l db;
    private final String path;
    private final List<Predicate<g>> filters;
    private final Comparator<g> order;

    y(l db, String path) {
        this(db, path, new ArrayList<>(), null);
    }

    private y(l db, String path, List<Predicate<g>> filters, Comparator<g> order) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    /** document */
    public DocumentReference b(String id) {
        return new DocumentReference(db, path + "/" + Objects.requireNonNull(id, "Provided document path must not be null."));
    }

    /** whereEqualTo(field, value) */
    public y a(String field, Object value) {
        return where(d -> d.data.containsKey(field) && same(d.data.get(field), value), order);
    }

    /** whereEqualTo(FieldPath.documentId(), value) */
    public y a(j fieldPath, Object value) {
        return where(d -> d.a().equals(value), order);
    }

    /** orderBy(field), ascending; as in Firestore, documents without the field are left out. */
    public y a(String field) {
        Comparator<g> by = (x, z) -> compare(x.data.get(field), z.data.get(field));
        return where(d -> d.data.containsKey(field), order == null ? by : order.thenComparing(by));
    }

    /** get: completes (posted) with the matching documents. */
    public k<a0> a() {
        k<a0> task = new k<>();
        c.c.a.a.k.m.a.execute(() -> task.setResult(run()));
        return task;
    }

    /**
     * addSnapshotListener: a first event listing every matching document as ADDED, then one after
     * each write that changes the matches, listing what was ADDED, MODIFIED or REMOVED since.
     */
    public ListenerRegistration a(h<a0> listener) {
        Map<String, g> last = new LinkedHashMap<>();
        boolean[] first = {true};
        return db.watch(() -> {
            List<g> now = run().j();
            List<c_2> changes = new ArrayList<>();
            Map<String, g> seen = new LinkedHashMap<>();
            for (g d : now) {
                seen.put(d.a(), d);
                g before = last.remove(d.a());
                if (before == null) changes.add(new c_2(c_2.b_2.ADDED, d));
                else if (!before.data.equals(d.data)) changes.add(new c_2(c_2.b_2.MODIFIED, d));
            }
            for (g gone : last.values()) changes.add(new c_2(c_2.b_2.REMOVED, gone));
            last.clear();
            last.putAll(seen);
            if (first[0] || !changes.isEmpty()) {
                first[0] = false;
                listener.onEvent(new a0(now, changes), null);
            }
        });
    }

    private y where(Predicate<g> filter, Comparator<g> newOrder) {
        List<Predicate<g>> all = new ArrayList<>(filters);
        all.add(filter);
        return new y(db, path, all, newOrder);
    }

    private a0 run() {
        List<g> out = new ArrayList<>();
        for (g d : db.list(path)) {
            boolean keep = true;
            for (Predicate<g> f : filters) keep &= f.test(d);
            if (keep) out.add(d);
        }
        if (order != null) out.sort(order);
        return new a0(out);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    /** Firestore value order: null, booleans, numbers, strings, then others. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 1 || ra == 3) return ((Comparable) a).compareTo(b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
