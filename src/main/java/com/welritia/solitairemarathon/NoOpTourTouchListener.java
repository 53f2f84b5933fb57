/*
 * Touch listener that returns false for every event, so every touch passes on to the view's normal
 * handling.
 */
package com.welritia.solitairemarathon;

import android.view.MotionEvent;
import android.view.View;

class NoOpTourTouchListener implements View.OnTouchListener {
	final US_Tour tour;
	
	NoOpTourTouchListener(US_Tour tour) {
		super();
		this.tour = tour;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
