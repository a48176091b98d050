// Stand-in for Firestore's QuerySnapshot: the matching documents, each also reported as an ADDED change.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a0 {
    private final List<g> documents;
    private final List<c_2> changes = new ArrayList<>();

    a0(List<g> documents) {
        this.documents = Collections.unmodifiableList(documents);
        for (g d : documents) changes.add(new c_2(c_2.b_2.ADDED, d));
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
