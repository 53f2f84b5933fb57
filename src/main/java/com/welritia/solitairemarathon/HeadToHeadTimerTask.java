/*
 * Lowers the activity's timerCount once per run on the timer thread, then posts
 * CancelRequestRunnable to the UI thread; from a start of 3, the fourth run reaches -1.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class HeadToHeadTimerTask extends TimerTask {

    final Activity_frd_headtohead activity;

    HeadToHeadTimerTask(Activity_frd_headtohead activity_frd_headtohead) {
        this.activity = activity_frd_headtohead;
    }

    @Override
    public void run() {
        activity.timerCount--;

        activity.runOnUiThread(new CancelRequestRunnable(this));

    }
}
