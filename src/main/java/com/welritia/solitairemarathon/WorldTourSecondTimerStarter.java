package com.welritia.solitairemarathon;

/**
 * Starts the tour's star animation when run.
 */
class WorldTourSecondTimerStarter implements Runnable {

	final Activity_WorldTour tour;

	WorldTourSecondTimerStarter(Activity_WorldTour tour) {
		this.tour = tour;
	}

	public void run() {
		tour.starAnimation.start();
	}
}
