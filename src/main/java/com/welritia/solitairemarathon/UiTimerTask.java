/*
 * Timer task whose each run posts a CountdownTick built from itself to the dashboard's UI thread,
 * since TimerTask runs on the timer's background thread; label, delay and period are kept for that
 * tick.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {
    final Dashboard_Activity activity;
    final String label;
    final Long delay;
    final Long period;

    UiTimerTask(Dashboard_Activity dashboard_Activity, String label, Long delay, Long period) {
        this.activity = dashboard_Activity;
        this.label = label;
        this.delay = delay;
        this.period = period;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTick(this));
    }
}
