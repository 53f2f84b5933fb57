/*
 * Builds a request of the form {"data":{"userId":...},"en":"GN"} for the current user and emits it
 * as a req event. Any failure is logged, not rethrown.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;
import app.media.Logger;

class NotificationRequestTask implements Runnable {

	final Activity_Notification activity;

	NotificationRequestTask(Activity_Notification activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			JSONObject userData = new JSONObject();
			userData.put("userId", GameSession.userId);
			JSONObject payload = new JSONObject();
			payload.put("data", userData);
			payload.put("en", "GN");
			ServerConnector.emitEvent( "req", payload);
		} catch (Exception e) {
			Logger.error("Activity_Notification", "GFM", e);
		}
	}
}
