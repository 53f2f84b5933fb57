/*
 * Animates the dashboard's magic box one frame per run, rescheduling itself every 220 ms on the
 * dashboard's progress handler.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class MagicBackgroundAnimator implements Runnable{

	final Dashboard_Activity activity;

	MagicBackgroundAnimator(Dashboard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// magicProgressCount is the next frame index. With 4 frames, runs show frames 0 to 3, and
		// the count then returns to 0 for the next start.
		activity.magicBoxImage.setBackgroundResource(activity.extraFrameImages[activity.magicProgressCount]);
		activity.magicProgressCount++;
		// Stops after the last frame, otherwise schedules the next one
		if (activity.magicProgressCount >= activity.extraFrameImages.length) activity.magicProgressCount = 0;
		else {
			Handler progressHandler = activity.progressHandler;
			// When the handler is null the sequence stops early, leaving the count partway.
			if (progressHandler !=null) progressHandler.postDelayed(this, 220L);
		}
	}
}
