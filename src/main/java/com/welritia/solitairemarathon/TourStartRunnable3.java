package com.welritia.solitairemarathon;

/**
 * Starts the tour's starAnimation whenever this runnable is run.
 */
class TourStartRunnable3 implements Runnable {
  final US_Tour tour;
  
  TourStartRunnable3(US_Tour us_Tour) {
    this.tour = us_Tour;
  }
  
  public void run() {
    this.tour.starAnimation.start();
  }
}
