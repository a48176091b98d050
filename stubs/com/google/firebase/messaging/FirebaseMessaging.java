// Stand-in for FirebaseMessaging: keeps the subscribed topics; nothing is delivered.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Unlike Firebase's version, which returns a Task, this returns nothing and cannot fail.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /** The subscribed topics, for tests. */
    public synchronized Set<String> getTopics() {
        return topics;
    }
}
