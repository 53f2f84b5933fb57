/*
 * Finishes the world tour screen, then clears its static finishHandler reference.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class WorldTourFinishHandler implements Handler.Callback {

	final Activity_WorldTour tour;

	WorldTourFinishHandler(Activity_WorldTour tour) {
		this.tour = tour;
	}

	public boolean handleMessage(Message msg) {
		tour.finish();
		Activity_WorldTour.finishHandler = null;
		return false;
	}
}
