// Stand-in for Firebase Cloud Messaging's topic subscriptions (not the real library: push needs
// Google's servers, which nothing here has). A subscription has nothing to reach, so it does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Real one returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
