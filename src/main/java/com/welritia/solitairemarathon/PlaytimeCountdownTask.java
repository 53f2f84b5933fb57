/*
 * Timer task that decrements secondsLeft on the timer thread, then hands UI work to
 * ResetConfirmRunnable on the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class PlaytimeCountdownTask extends TimerTask {

	final Activity_playtimeAreyousure activity;

	PlaytimeCountdownTask(Activity_playtimeAreyousure activity) {
		this.activity = activity;
	}

	public void run() {
		activity.secondsLeft--;
		activity.runOnUiThread(new ResetConfirmRunnable(this));
	}
}
