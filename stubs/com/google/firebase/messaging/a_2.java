// Stand-in for FirebaseMessaging: keeps the subscribed topics; nothing is delivered.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    private static a_2 instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized a_2 a() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** subscribeToTopic */
    public synchronized void a(String topic) {
        topics.add(topic);
    }

    /** unsubscribeFromTopic */
    public synchronized void b(String topic) {
        topics.remove(topic);
    }

    /** The subscribed topics, for tests. */
    public synchronized Set<String> getTopics() {
        return topics;
    }
}
