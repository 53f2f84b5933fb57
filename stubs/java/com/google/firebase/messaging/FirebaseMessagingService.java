// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no push service here). Nothing
// delivers messages: a test constructs a RemoteMessage and hands it to onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
