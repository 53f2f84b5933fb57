/*
 * Each run queues a CountdownUiRunnable on MainActivity's UI thread, then lowers bonusPoints by
 * one from the timer thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class MainCountdownTask extends TimerTask {
    final MainActivity mainActivity;

    MainCountdownTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        this.mainActivity.runOnUiThread(new CountdownUiRunnable(this));
        this.mainActivity.bonusPoints--;
    }
}
