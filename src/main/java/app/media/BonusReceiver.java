/*
 * Posts a notification when a broadcast arrives while the front running task's top activity is not
 * from this app's package. isAppInForeground is the only gate, and onReceive builds the
 * notification only after it returns false. Tapping the notification opens the login activity. The
 * notification id and request code are both fixed at 1, so each new post replaces the earlier one.
 */
package app.media;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welritia.solitairemarathon.Login_Activity;
import com.wang.avi.R;

import java.util.List;

public class BonusReceiver extends BroadcastReceiver {
	/**
	 * Fixed body text of every notification this receiver posts.
	 */
	private final String message = "Welcome Bonus! Click here to claim your FREE MAGIC WAND!";

	private boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent running task is requested, so only a match in the front task counts as
		// foreground.
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
		for (int i = 0; i < appProcesses.size(); i++) {
			// Package names are compared case-insensitively.
			if (appProcesses.get(i).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification is built and posted only when the front running task has no top activity from this app's
		// package.
		if (!isAppInForeground(context)) {
			Intent loginIntent = new Intent(context, Login_Activity.class);
			// The activity is opened through this pending intent with request code 1 and no flags.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, loginIntent, 0);

			Notification notification;
			Notification.Builder builder = new Notification.Builder(context);

			// The title is the app_name string from the imported R class.
			String title = context.getResources().getString(R.string.app_name);
			builder.setSmallIcon(com.welritia.solitairemarathon.R.drawable.ic_launcher).setContentTitle(title).setContentText(message).setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent);
			notification = builder.getNotification();
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The default sound and default vibration are added to whatever defaults the builder
			// already set.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		}
	}
}
