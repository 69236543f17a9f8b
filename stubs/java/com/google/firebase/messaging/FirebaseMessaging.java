/*
 * Stand-in for Firebase Cloud Messaging (stubs/): keeps the topics subscribed to and logs each one;
 * no message is ever received.
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "Subscribed to " + topic + ", topics now " + topics);
    }
}
