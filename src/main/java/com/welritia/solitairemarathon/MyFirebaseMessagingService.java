/*
 * Handles incoming Firebase Cloud Messaging messages. onMessageReceived logs the sender and
 * ignores data-only messages. It shows a system notification only when the user has notifications
 * enabled and isAppInForeground reports the app is not in front. The notification opens
 * Login_Activity, plays the default sound and dismisses itself when tapped. onNewToken only defers
 * to the base class.
 */
package com.welritia.solitairemarathon;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import app.media.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
  private void showNotification(RemoteMessage paramRemoteMessage) {
    Intent intent = new Intent((Context)this, Login_Activity.class);
    intent.addFlags(67108864);
    // The PendingIntent wraps the login intent built above, so tapping the notification starts
    // Login_Activity.
    PendingIntent pendingIntent = PendingIntent.getActivity((Context)this, 0, intent, 1073741824);
    Uri uri = RingtoneManager.getDefaultUri(2);
    NotificationCompat.Builder builder;
    int iconId;
    // older platforms get the silhouette icon
    if (Build.VERSION.SDK_INT < 21) {
      builder = new NotificationCompat.Builder(this);
      iconId = R.drawable.icon_shilhoutte;
    } else {
      builder = new NotificationCompat.Builder(this);
      iconId = R.drawable.ic_launcher;
    }
    // The icon is chosen by platform level above: the silhouette drawable below API 21, the
    // launcher icon otherwise.
    builder.setSmallIcon(iconId);
    builder.setContentTitle(paramRemoteMessage.getNotification().getTitle());
    builder.setContentText(paramRemoteMessage.getNotification().getBody());
    builder.setAutoCancel(true);
    builder.setSound(uri);
    builder.setContentIntent(pendingIntent);
    ((NotificationManager)getSystemService("notification")).notify(0, builder.build());
  }
  
  /**
   * True when the top activity of the front running task belongs to this package.
   */
  private boolean isAppInForeground(Context paramContext) {
    // getRunningTasks(1) returns at most one task, so the loop checks only the front task. An
    // empty list yields false.
    List<ActivityManager.RunningTaskInfo> list = ((ActivityManager)paramContext.getSystemService("activity")).getRunningTasks(1);
    for (int b = 0; b < list.size(); b++) {
      if (((ActivityManager.RunningTaskInfo)list.get(b)).topActivity.getPackageName().toString().equalsIgnoreCase(paramContext.getPackageName().toString()))
        return true; 
    } 
    return false;
  }
  
  public void onMessageReceived(RemoteMessage paramRemoteMessage) {
    super.onMessageReceived(paramRemoteMessage);
    Logger.debug("MyFirebaseMsgService", "Notification:::::");
    Log.d("MyFirebaseMsgService", "From: " + paramRemoteMessage.getFrom());
    // Data-only messages have no notification part, so there is nothing to log or show.
    if (paramRemoteMessage.getNotification() == null)
      return;
    Log.d("MyFirebaseMsgService", "Notification Message Body: " + paramRemoteMessage.getNotification().getBody());
    // Only the notification part is shown; any data payload is not read here.
    if (SPreferenceManager.isNotificationOn() && !isAppInForeground(getApplicationContext()))
      showNotification(paramRemoteMessage); 
  }
  
  public void onNewToken(String paramString) {
    super.onNewToken(paramString);
  }
}
