/*
 * For any message code, finishes the head-to-head screen and then sets the static
 * Activity_getheadtohead.resumeHandler to null.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class HeadToHeadFinishHandler implements Handler.Callback{

	final Activity_getheadtohead headToHeadActivity;

	HeadToHeadFinishHandler(Activity_getheadtohead activity) {
		this.headToHeadActivity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		headToHeadActivity.finish();
		Activity_getheadtohead.resumeHandler = null;
		return false;
	}
}
