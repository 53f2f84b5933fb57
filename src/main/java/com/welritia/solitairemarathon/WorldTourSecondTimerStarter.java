package com.welritia.solitairemarathon;

/**
 * Starts the tour's second timer when run.
 */
class WorldTourSecondTimerStarter implements Runnable {

	final Activity_WorldTour tour;

	WorldTourSecondTimerStarter(Activity_WorldTour tour) {
		this.tour = tour;
	}

	public void run() {
		tour.secondTimer.start();
	}
}
