package com.welritia.solitairemarathon;

import android.widget.FrameLayout;

/**
 * Shows the centre label and both frame containers on the UI thread. previewFrame depends on
 * GameSession.isRefreshing.
 */
class ShowViewsRunnable implements Runnable {
    final MatchTimerUiUpdater updater;

    ShowViewsRunnable(MatchTimerUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        int i = 0;
        updater.task.activity.centerLabel.setVisibility(0);
        updater.task.activity.frameContainers[0].setVisibility(0);
        updater.task.activity.frameContainers[1].setVisibility(0);
        FrameLayout frame;
        // Both branches pick the same frame. Only the visibility differs: visible (0) when
        // refreshing, otherwise invisible (4).
        if (GameSession.isRefreshing) {
            frame = updater.task.activity.previewFrame;
        } else {
            frame = updater.task.activity.previewFrame;
            i = 4;
        }
        frame.setVisibility(i);
    }
}
