package com.welritia.solitairemarathon;

import android.view.View;

// Posted to start the country animation and show the playing hand.
class WorldTourShowRunnable implements Runnable {
    final Activity_WorldTour worldTour;

    WorldTourShowRunnable(Activity_WorldTour parent) {
        this.worldTour = parent;
    }

    @Override
    public void run() {
        // Starts countryAnimation before revealing playingHand.
        this.worldTour.countryAnimation.start();
        this.worldTour.playingHand.setVisibility(View.VISIBLE);
    }
}
