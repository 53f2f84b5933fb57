/*
 * TimerTask that lowers the shared SPreferenceManager.countdownSeconds by one on each run and then
 * hands the stop check to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class DashboardTimerTask extends TimerTask {
    final Dashboard_Activity activity;

    DashboardTimerTask(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SPreferenceManager.countdownSeconds--;
        // The cancel check runs on the UI thread through TimerCancelRunnable, which reads the
        // value decremented just above.
        activity.runOnUiThread(new TimerCancelRunnable(this));
    }
}
