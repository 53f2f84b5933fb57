package com.welritia.solitairemarathon;

import android.view.View;

/**
 * Starts the country animation and reveals the hint hand together.
 */
class ShowTourRunnable implements Runnable {
    final US_Tour tour;

    ShowTourRunnable(US_Tour tour) {
        this.tour = tour;
    }

    public void run() {
        this.tour.countryAnimation.start();
        this.tour.playHand.setVisibility(View.VISIBLE);
    }
}
