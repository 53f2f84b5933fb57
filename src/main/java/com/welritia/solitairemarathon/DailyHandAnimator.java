/*
 * Sizes the dashboard's second hand image from two dimension resources and places it relative to
 * the daily bonus frame's on-screen position. It then posts DotsAnimationRunnable on that view, so
 * the animation runs after the new layout params are queued.
 */
package com.welritia.solitairemarathon;

import android.widget.RelativeLayout;
import app.media.Logger;

class DailyHandAnimator implements Runnable {

	final Dashboard_Activity activity;

	DailyHandAnimator(Dashboard_Activity activity) {
		this.activity = activity;
	}

	public void run() {
		int imageHeight = (int) activity.getResources().getDimension(R.dimen._70vk);
		int imageWidth = (int) activity.getResources().getDimension(R.dimen._94vk);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.handImage2.getLayoutParams();
		params.height = imageHeight;
		params.width = imageWidth;
		// The hand's left edge sits one image width right of the frame's left edge, and its bottom
		// edge lines up with the frame's top.
		params.leftMargin = Dashboard_Activity.leftOnScreen(activity, activity.dailyBonusFrame) + imageWidth;
		params.topMargin = Dashboard_Activity.topOnScreen(activity, activity.dailyBonusFrame) - imageHeight;
		activity.handImage2.setLayoutParams(params);
		Logger.debug("Dashboard_Activity", "animateDailyHand: left: " + Dashboard_Activity.leftOnScreen(activity, activity.dailyBonusFrame) + " top : " + Dashboard_Activity.topOnScreen(activity, activity.dailyBonusFrame));
		activity.handImage2.post(new DotsAnimationRunnable(this));
	}
}
