/*
 * Refreshes the dashboard's maintenance countdown each time it runs. It formats maintenanceTime as
 * hh:mm:ss after the task's label and shows the text. It then decrements the time by one and
 * cancels the maintenance timer once the time goes negative. The same text is also sent to
 * MainActivity's animation handler when one exists.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import java.util.HashMap;

class CountdownTick implements Runnable {
    final UiTimerTask data;

    CountdownTick(UiTimerTask uiTimerTask) {
        this.data = uiTimerTask;
    }

    @Override
    public void run() {
        HashMap splitTimeParts = Dashboard_Activity.splitTime(this.data.activity.maintenanceTime.longValue());
        // Each part is zero-padded to two digits; for example 1, 5 and 9 give 01:05:09. The
        // trailing minutes figure is delay minus period, passed through toMinutes.
        String text = this.data.label + String.format("%02d", new Object[]{splitTimeParts.get("hours")}) + ":" + String.format("%02d", new Object[]{splitTimeParts.get("minutes")}) + ":" + String.format("%02d", new Object[]{splitTimeParts.get("seconds")}) + " upto " + Dashboard_Activity.toMinutes(this.data.delay.longValue() - this.data.period.longValue()) + " Minutes";
        this.data.activity.maintenanceText.setText(text);
        Dashboard_Activity dashboard = this.data.activity;
        dashboard.maintenanceTime = Long.valueOf(dashboard.maintenanceTime.longValue() - 1);
        if (this.data.activity.maintenanceTime.longValue() < 0) {
            this.data.activity.maintenanceTimer.cancel();
        }
        if (MainActivity.animHandler != null) {
            Message message = new Message();
            message.what = 118;
            message.obj = text;
            MainActivity.animHandler.sendMessage(message);
        }
    }
}
