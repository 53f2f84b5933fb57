/*
 * Timer task that lowers Activity_Frd_Requests.playTime by one on the timer thread and posts a
 * RequestCancelRunnable to the UI thread to check it.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class RequestPollTask extends TimerTask {
    final Activity_Frd_Requests activity;

    RequestPollTask(Activity_Frd_Requests activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.playTime--;
        this.activity.runOnUiThread(new RequestCancelRunnable(this));
    }
}
