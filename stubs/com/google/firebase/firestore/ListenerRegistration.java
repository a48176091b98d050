// Stand-in for Firestore's ListenerRegistration: what a snapshot listener's registration returns.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener: no event reaches it after this call. */
    void remove();
}
