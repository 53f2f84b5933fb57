/*
 * Starts the tour's starAnimation when this runnable is executed.
 */
package com.welritia.solitairemarathon;

class TourStartRunnable2 implements Runnable {
    final US_Tour tour;

    TourStartRunnable2(US_Tour usTour) {
        this.tour = usTour;
    }

    @Override
    public void run() {
        this.tour.starAnimation.start();
    }
}
