package com.welritia.solitairemarathon;

import android.view.View;

// Posted to start the show timer and show the content view.
class WorldTourShowRunnable implements Runnable {
    final Activity_WorldTour worldTour;

    WorldTourShowRunnable(Activity_WorldTour parent) {
        this.worldTour = parent;
    }

    @Override
    public void run() {
        // Starts showTimer before revealing contentView.
        this.worldTour.showTimer.start();
        this.worldTour.contentView.setVisibility(View.VISIBLE);
    }
}
