/*
 * Runs on the UI thread after each tick. While remainingSeconds is zero or more, it shows that
 * value on the progress bar and as formatted text. Once the value drops below zero, it stops the
 * timer, sets the title and swaps the frames.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class CooldownUpdater implements Runnable {
    final CooldownTimerTask activity;

    CooldownUpdater(CooldownTimerTask usTimerTask) {
        this.activity = usTimerTask;
    }

    @Override
    public void run() {
        // Zero is still displayed; only the tick after it ends the cooldown. For example, from 1
        // the screen shows 0, and the next tick finishes.
        if (this.activity.activity.remainingSeconds < 0) {
            this.activity.activity.timer.cancel();
            this.activity.activity.titleText.setText(SPreferenceManager.dashboardStrings.get("2"));
            // Swaps the cooldown frame for the play-now frame.
            this.activity.activity.playNowFrame.setVisibility(View.VISIBLE);
            this.activity.activity.cooldownFrame.setVisibility(View.GONE);
            return;
        }
        this.activity.activity.progressBar.setProgress(this.activity.activity.remainingSeconds);
        this.activity.activity.cooldownTimeText.setText(this.activity.activity.formatTime(this.activity.activity.remainingSeconds));
    }
}
