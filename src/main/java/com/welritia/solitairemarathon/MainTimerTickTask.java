/*
 * Timer task that, on each run, decrements MainActivity.lastTapMillis on the timer thread and then
 * posts a MainTimerTask to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class MainTimerTickTask extends TimerTask {
    final MainActivity activity;

    MainTimerTickTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastTapMillis--;
        activity.runOnUiThread(new MainTimerTask(this));
    }
}
