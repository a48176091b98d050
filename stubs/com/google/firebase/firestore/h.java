// Stand-in for Firestore's EventListener.
package com.google.firebase.firestore;

public interface h<T> {
    void onEvent(T value, m error);
}
