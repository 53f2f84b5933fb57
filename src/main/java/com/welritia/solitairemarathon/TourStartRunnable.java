/*
 * When run, starts the tour's country animation, so posting it to a handler delays that start.
 */
package com.welritia.solitairemarathon;

class TourStartRunnable implements Runnable {
    final US_Tour tour;

    TourStartRunnable(US_Tour tour) {
        this.tour = tour;
    }

    @Override
    public void run() {
        this.tour.countryAnimation.start();
    }

}
