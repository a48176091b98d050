// Stand-in for Firestore's QuerySnapshot: the matching documents and the changes since the listener's last event.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Not Iterable and lacks size() and isEmpty(), unlike Firestore's QuerySnapshot.
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this(documents, new ArrayList<>());
        for (DocumentSnapshot d : documents) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
    }

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = changes;
    }

    public List<DocumentChange> getDocumentChanges() {
        return Collections.unmodifiableList(changes);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
