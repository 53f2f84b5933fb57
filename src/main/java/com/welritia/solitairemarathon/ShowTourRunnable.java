package com.welritia.solitairemarathon;

/**
 * Starts the country animation and reveals the hint hand together; 0 is View.VISIBLE.
 */
class ShowTourRunnable implements Runnable {
    final US_Tour tour;

    ShowTourRunnable(US_Tour tour) {
        this.tour = tour;
    }

    public void run() {
        this.tour.countryAnimation.start();
        this.tour.playHand.setVisibility(0);
    }
}
