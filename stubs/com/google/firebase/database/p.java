// Stand-in for Realtime Database's ValueEventListener.
package com.google.firebase.database;

public interface p {
    void onDataChange(a_2 snapshot);

    void onCancelled(b_2 error);
}
