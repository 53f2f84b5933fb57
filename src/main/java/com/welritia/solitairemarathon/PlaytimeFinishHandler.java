/*
 * Finishes the confirmation screen, then clears its static handler reference.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class PlaytimeFinishHandler implements Handler.Callback {

	final Activity_playtimeAreyousure activity;

	PlaytimeFinishHandler(Activity_playtimeAreyousure activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		activity.finish();
		Activity_playtimeAreyousure.handler = null;
		return false;
	}
}
