// Stand-in for Firestore's QuerySnapshot: the matching documents and the changes since the listener's last event.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a0 {
    private final List<g> documents;
    private final List<c_2> changes;

    a0(List<g> documents) {
        this(documents, new ArrayList<>());
        for (g d : documents) changes.add(new c_2(c_2.b_2.ADDED, d));
    }

    a0(List<g> documents, List<c_2> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = changes;
    }

    /** getDocumentChanges */
    public List<c_2> e() {
        return Collections.unmodifiableList(changes);
    }

    /** getDocuments */
    public List<g> j() {
        return documents;
    }
}
