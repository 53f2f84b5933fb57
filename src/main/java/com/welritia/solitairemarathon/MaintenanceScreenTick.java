/*
 * One tick of the maintenance screen countdown: it shows the message followed by the remaining
 * time as HH:MM:SS and the word Minutes, counts remainingTime down by one, and once it drops below
 * zero stops the timer and relaunches the app's launch activity.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

import java.util.HashMap;

class MaintenanceScreenTick implements Runnable {
    final MaintenanceTimerTask2 task;

    MaintenanceScreenTick(MaintenanceTimerTask2 task) {
        this.task = task;
    }

    public void run() {
        Intent i;
        HashMap<String, Integer> remainingTime = MaintenanceScreen.splitTime(this.task.screen.remainingTime);
        // Each part is zero-padded to two digits; for example message M with hours 0, minutes 4
        // and seconds 7 reads M00:04:07 Minutes.
        String richText = new StringBuilder(String.valueOf(this.task.message)).append(String.format("%02d", new Object[]{remainingTime.get("hours")})).append(":").append(String.format("%02d", new Object[]{remainingTime.get("minutes")})).append(":").append(String.format("%02d", new Object[]{remainingTime.get("seconds")})).toString();
        richText = new StringBuilder(String.valueOf(richText)).append(" Minutes").toString();
        this.task.screen.noteView.setText(richText);
        MaintenanceScreen maintenanceScreen = this.task.screen;
        // The decrement follows the display, so the value 0 is shown once before the relaunch.
        maintenanceScreen.remainingTime--;
        if (this.task.screen.remainingTime < 0) {
            this.task.screen.timer.cancel();
            i = this.task.screen.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.task.screen.getBaseContext().getPackageName());
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP; NEW_TASK with CLEAR_TASK starts the app afresh, its
            // task cleared.
            i.addFlags(67108864);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.task.screen.startActivity(i);
        }
    }
}
