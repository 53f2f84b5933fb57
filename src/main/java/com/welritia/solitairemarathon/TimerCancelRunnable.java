/*
 * Runs on the UI thread after each DashboardTimerTask tick and cancels the activity's
 * magicBoxTimer once countdownSeconds is zero or below. For example, it cancels at 0 and at -1,
 * but not at 1.
 */
package com.welritia.solitairemarathon;

class TimerCancelRunnable implements Runnable {
    final DashboardTimerTask timerTask;

    TimerCancelRunnable(DashboardTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (SPreferenceManager.countdownSeconds <= 0) {
            this.timerTask.activity.magicBoxTimer.cancel();
        }
    }
}
