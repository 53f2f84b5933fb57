// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message a test builds
// (sender, notification title and body; a null title and body make a data-only message).
package com.google.firebase.messaging;

public final class RemoteMessage {

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Notification notification;

    /**
     * Unlike the SDK, this is built from strings rather than a Bundle.
     */
    public RemoteMessage(String from, String title, String body) {
        this.from = from;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }
}
