/*
 * Timer task that decrements the cooldown screen's shared remainingSeconds on the timer thread,
 * then posts a CooldownUpdater to the UI thread to redraw.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class CooldownTimerTask extends TimerTask {
    final Activity_cooldown_active activity;

    CooldownTimerTask(Activity_cooldown_active activity_cooldown_active) {
        this.activity = activity_cooldown_active;
    }

    @Override
    public void run() {
        this.activity.remainingSeconds--;
        this.activity.runOnUiThread(new CooldownUpdater(this));
    }
}
