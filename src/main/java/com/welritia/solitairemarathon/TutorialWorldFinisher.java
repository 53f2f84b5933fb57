/*
 * Marks the world as no longer new, then sends a TPR_world request that sets world_new to 0 and
 * both wt flags to 1 for the current user. The tutorial screen is then finished.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;

class TutorialWorldFinisher implements Runnable {

	final Tutorial_World world;

	TutorialWorldFinisher(Tutorial_World world) {
		this.world = world;
	}

	public void run() {
		try {
			SPreferenceManager.worldNew = false;
			JSONObject worldTourParams = new JSONObject();
			worldTourParams.put("id", GameSession.userId);
			worldTourParams.put("world_new", 0);
			worldTourParams.put("wt_c", 1);
			worldTourParams.put("wt_s",1);
			JSONObject dataObj = new JSONObject();
			dataObj.put("data", worldTourParams);
			dataObj.put("en", "TPR_world");
			ServerConnector.emitEvent( "req", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the screen closes even if building or sending the request throws.
		this.world.finish();
	}
}
