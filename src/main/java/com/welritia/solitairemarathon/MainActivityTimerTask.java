/*
 * TimerTask that lowers MainActivity.animDuration by one on each run, logging the value before the
 * decrement. It then posts a MainActivityUiUpdater, because the views it changes may only be
 * touched on the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;
import app.media.Logger;

class MainActivityTimerTask extends TimerTask {
    final MainActivity activity;

    MainActivityTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("MainActivity", "autoAndgametimer: ++++++++++++++ " + this.activity.animDuration);
        this.activity.animDuration--;
        this.activity.runOnUiThread(new MainActivityUiUpdater(this));
    }
}
