/*
 * Runnable that steps a Dashboard_Activity's magicBoxImage through its frameImages once. It uses
 * the activity's shared progressCount as the cursor and re-posts itself on progressHandler until
 * the last frame.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class BackgroundCycler implements Runnable {
	final Dashboard_Activity activity;

	BackgroundCycler(Dashboard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.magicBoxImage
				.setBackgroundResource(activity.frameImages[activity.progressCount]);
		activity.progressCount++;
		// With 4 frames it shows 0, 1, 2 and 3. After frame 3 the count hits 4, is reset to 0 and
		// the runnable is not re-posted, so the pass stops ready for the next start.
		if (activity.progressCount >= activity.frameImages.length)
			activity.progressCount = 0;
		else {
			Handler progressHandler = activity.progressHandler;
			if (progressHandler != null)
				progressHandler.postDelayed(this, 220);
		}
	}
}
