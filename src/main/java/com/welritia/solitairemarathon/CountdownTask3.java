/*
 * Each timer tick lowers the dashboard's progressTotal by one on the timer thread, then posts
 * MagicBoxTickRunnable to the UI thread for display.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class CountdownTask3 extends TimerTask {
	final Dashboard_Activity activity;

	CountdownTask3(Dashboard_Activity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public void run() {
		this.activity.progressTotal = -1 + this.activity.progressTotal;
		this.activity.runOnUiThread(new MagicBoxTickRunnable(this));
	}
}
