/*
 * Logs the start of loading and asks the app ImageLoader to fetch the deck image, using the
 * application context.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;

import app.media.ImageLoader;
import app.media.Logger;

class LoadingWorker implements Runnable {

	final BoardPositions outerActivity;
	final ImageLoader loader;
	final Activity activity;

	LoadingWorker(BoardPositions boardPositions, ImageLoader imageLoader, Activity activity) {
		this.outerActivity = boardPositions;
		this.loader = imageLoader;
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("makeLoadingWork", "Loading started..............!");
		// The URL is UserDataKeys.baseUrlKey plus GameSession.deckImagePath, read when run()
		// executes, so a change to the path made after the worker was built is still picked up.
		loader.load(activity.getApplicationContext(), UserDataKeys.baseUrlKey + GameSession.deckImagePath);
	}
}
