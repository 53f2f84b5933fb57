/*
 * Timer task for the dashboard: each run decrements reconnectAttempts on the timer thread, then
 * posts a SocketReconnectTask to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class DashboardCountdownTask extends TimerTask {
    final Dashboard_Activity activity;

    DashboardCountdownTask(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reconnectAttempts--;
        activity.runOnUiThread(new SocketReconnectTask(this));
    }
}
