/*
 * Reads the on-screen position of the fourth frame container into the shared location array and
 * stores its x coordinate in cardWidths[3].
 */
package com.welritia.solitairemarathon;

class MainLayoutPositionTask implements Runnable {

	final MainActivity mainActivity;
	final int[] location;

	MainLayoutPositionTask(MainActivity mainActivity, int[] location) {
		this.mainActivity = mainActivity;
		this.location = location;
	}

	@Override
	public void run() {
		mainActivity.frameContainers[3].getLocationOnScreen(location);
		mainActivity.cardWidths[3] = location[0];
	}
}
