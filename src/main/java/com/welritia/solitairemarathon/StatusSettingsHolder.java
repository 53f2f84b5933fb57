package com.welritia.solitairemarathon;

import android.view.View;

/**
 * Shows the tournament scoreboard posted by MainActivity.postMessageDelayed on the UI thread:
 * tournament wins, coins added and magic added, each as "before + gain" and the new total. A
 * cancellable (won) tournament also shows the share box, whose toggle is reported as tPostStatus.
 */
class StatusSettingsHolder implements Runnable {
    final MessageDispatchTask task;

    StatusSettingsHolder(MessageDispatchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MainActivity activity = this.task.activity;
        activity.levelValueLabel.setVisibility(View.VISIBLE);
        // The task's fields are shown in pairs by position (title with message, positiveLabel with
        // negativeLabel, link with extra), whatever their names say.
        activity.timeLabel.setText(this.task.title + " = " + this.task.message);
        activity.timeLabel.setVisibility(View.VISIBLE);
        activity.scoreLabel.setVisibility(View.VISIBLE);
        activity.totalLabel.setText(this.task.positiveLabel + " = " + this.task.negativeLabel);
        activity.totalLabel.setVisibility(View.VISIBLE);
        activity.totalValueLabel.setVisibility(View.VISIBLE);
        activity.bonusLabel.setText(this.task.link + " = " + this.task.extra);
        activity.bonusLabel.setVisibility(View.VISIBLE);
        // The listener is set before the panel becomes visible, so no toggle made on the visible
        // box goes unreported.
        if (this.task.cancelable) {
            activity.shareCheckBox.setOnCheckedChangeListener(new TPostStatusCheckedListener(this));
            activity.resultPanel.setVisibility(View.VISIBLE);
        }
    }
}
