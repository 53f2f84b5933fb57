/*
 * UI-thread step of the maintenance popup countdown: it formats startAfter as HH:MM:SS after the
 * prefix, appends total minus elapsed converted by toMinutes, writes the text to the popup's
 * static noteView, then lowers startAfter by one and cancels the timer once it goes negative.
 */
package com.welritia.solitairemarathon;

import java.util.HashMap;
import app.media.Logger;

class MaintenanceTimerTick implements Runnable {
    final MaintenanceTimerTask task;

    MaintenanceTimerTick(MaintenanceTimerTask task) {
        this.task = task;
    }

    public void run() {
        HashMap<String, Integer> elapsedHash = this.task.popup.splitDuration(this.task.popup.startAfter);
        this.task.popup.splitDuration(this.task.total.longValue() - this.task.elapsed.longValue());
        String richText = new StringBuilder(String.valueOf(this.task.prefix)).append(String.format("%02d", new Object[]{elapsedHash.get("hours")})).append(":").append(String.format("%02d", new Object[]{elapsedHash.get("minutes")})).append(":").append(String.format("%02d", new Object[]{elapsedHash.get("seconds")})).toString();
        // total and elapsed are unboxed with longValue(), so neither may be null; with total 600
        // and elapsed 120 the popup's toMinutes receives 480.
        richText = new StringBuilder(String.valueOf(richText)).append(" upto ").append(this.task.popup.toMinutes(this.task.total.longValue() - this.task.elapsed.longValue())).append(" Minutes").toString();
        Logger.debug("MaintenancePopup", "_MAINTENANCE runing timer ");
        MaintenancePopup.noteView.setText(richText);
        MaintenancePopup maintenancePopup = this.task.popup;
        maintenancePopup.startAfter--;
        if (this.task.popup.startAfter < 0) {
            this.task.popup.timer.cancel();
        }
    }
}
