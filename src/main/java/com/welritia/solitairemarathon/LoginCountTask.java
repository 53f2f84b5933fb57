/*
 * Timer task that bumps Login_Activity's unusedCounter on each run and posts a
 * ProgressUpdateRunnable to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class LoginCountTask extends TimerTask {
    final Login_Activity loginActivity;

    LoginCountTask(Login_Activity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        this.loginActivity.unusedCounter++;
        // The runnable is queued, not run here, so by the time it reads the counter the wrap below
        // may already have set it to 0.
        this.loginActivity.runOnUiThread(new ProgressUpdateRunnable(this));
        // wrap the counter around
        if (this.loginActivity.unusedCounter >= 1015) {
            this.loginActivity.unusedCounter = 0;
        }
    }
}
