// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: there is no push service to subscribe to.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; the SDK's returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
