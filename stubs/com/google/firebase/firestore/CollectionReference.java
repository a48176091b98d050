// Stand-in for Firestore's CollectionReference and Query: each filter or order returns a new query over the same collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final Comparator<DocumentSnapshot> order;

    CollectionReference(FirebaseFirestore db, String path) {
        this(db, path, new ArrayList<>(), null);
    }

    private CollectionReference(FirebaseFirestore db, String path, List<Predicate<DocumentSnapshot>> filters, Comparator<DocumentSnapshot> order) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + Objects.requireNonNull(id, "Provided document path must not be null."));
    }

    public CollectionReference whereEqualTo(String field, Object value) {
        return where(d -> d.data.containsKey(field) && same(d.data.get(field), value), order);
    }

    public CollectionReference whereEqualTo(FieldPath fieldPath, Object value) {
        // The field path is not read and the document id is compared, which matches Firestore only
        // for FieldPath.documentId().
        return where(d -> d.getId().equals(value), order);
    }

    /** Ascending; as in Firestore, documents without the field are left out. */
    public CollectionReference orderBy(String field) {
        Comparator<DocumentSnapshot> by = (x, z) -> compare(x.data.get(field), z.data.get(field));
        return where(d -> d.data.containsKey(field), order == null ? by : order.thenComparing(by));
    }

    /** Completes (posted) with the matching documents. */
    public Task<QuerySnapshot> get() {
        Task<QuerySnapshot> task = new Task<>();
        com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD.execute(() -> task.setResult(run()));
        return task;
    }

    /**
     * A first event listing every matching document as ADDED, then one after
     * each write that changes the matches, listing what was ADDED, MODIFIED or REMOVED since.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Map<String, DocumentSnapshot> last = new LinkedHashMap<>();
        boolean[] first = {true};
        return db.watch(() -> {
            List<DocumentSnapshot> now = run().getDocuments();
            List<DocumentChange> changes = new ArrayList<>();
            Map<String, DocumentSnapshot> seen = new LinkedHashMap<>();
            for (DocumentSnapshot d : now) {
                seen.put(d.getId(), d);
                DocumentSnapshot before = last.remove(d.getId());
                if (before == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
                else if (!before.data.equals(d.data)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
            }
            for (DocumentSnapshot gone : last.values()) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, gone));
            last.clear();
            last.putAll(seen);
            if (first[0] || !changes.isEmpty()) {
                first[0] = false;
                listener.onEvent(new QuerySnapshot(now, changes), null);
            }
        });
    }

    private CollectionReference where(Predicate<DocumentSnapshot> filter, Comparator<DocumentSnapshot> newOrder) {
        List<Predicate<DocumentSnapshot>> all = new ArrayList<>(filters);
        all.add(filter);
        return new CollectionReference(db, path, all, newOrder);
    }

    private QuerySnapshot run() {
        List<DocumentSnapshot> out = new ArrayList<>();
        for (DocumentSnapshot d : db.list(path)) {
            boolean keep = true;
            for (Predicate<DocumentSnapshot> f : filters) keep &= f.test(d);
            if (keep) out.add(d);
        }
        // Firestore orders by document id when no orderBy is given and to break ties; here such
        // documents keep the order db.list returns.
        if (order != null) out.sort(order);
        return new QuerySnapshot(out);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    /** Firestore value order: null, booleans, numbers, strings, then others. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        // Firestore gives timestamps, bytes, references, geopoints, arrays and maps their own
        // ranks and orders values within them; here all of them share rank 4 and compare equal.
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
