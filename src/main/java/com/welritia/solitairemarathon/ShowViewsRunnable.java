/*
 * Makes the center label and both frame containers visible. It then shows the preview frame when
 * GameSession.isRefreshing is set and hides it otherwise.
 */
package com.welritia.solitairemarathon;

import android.widget.FrameLayout;
import android.view.View;

class ShowViewsRunnable implements Runnable {
    final MatchTimerUiUpdater updater;

    ShowViewsRunnable(MatchTimerUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        int i = 0;
        updater.task.activity.centerLabel.setVisibility(View.VISIBLE);
        updater.task.activity.frameContainers[0].setVisibility(View.VISIBLE);
        updater.task.activity.frameContainers[1].setVisibility(View.VISIBLE);
        FrameLayout frame;
        if (GameSession.isRefreshing) {
            frame = updater.task.activity.previewFrame;
        } else {
            frame = updater.task.activity.previewFrame;
            i = 4;
        }
        // i is used as the visibility value: 0 is View.VISIBLE and 4 is View.INVISIBLE, so a
        // hidden frame keeps its layout space.
        frame.setVisibility(i);
    }
}
