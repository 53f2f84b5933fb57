package com.welritia.solitairemarathon;

/**
 * Starts the tour's country animation when run, usually from a posted call.
 */
class WorldTourTimerStarter implements Runnable {

	final Activity_WorldTour tour;

	WorldTourTimerStarter(Activity_WorldTour tour) {
		this.tour = tour;
	}

	public void run() {
		tour.countryAnimation.start();
	}
}
