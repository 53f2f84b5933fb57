/*
 * Countdown whose ticks do nothing. When it finishes, it looks for the current user among
 * MainActivity's four player slots. For that slot it slides the column to the centre over 1500 ms,
 * shows the lose overlay, then shows and zooms the card image.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;
import android.view.View;

class ZoomCountdownTimer extends CountDownTimer {

	final MainActivity activity;

	ZoomCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	public void onFinish() {
		int i = 0;
		// Checks slots 0 to 3 in order and stops at the first match. If no slot holds the current
		// user, nothing changes.
		while (i < 4) {
			if (activity.userIds[i].equals(GameSession.userId)) {
				activity.animateSlideToCenter(activity.columnLayouts[i], 1500, false);
				activity.loseOverlays[i].setVisibility(View.VISIBLE);
				activity.loseOverlays[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tcutemp));
				activity.cardImages[i].setVisibility(View.VISIBLE);
				activity.startZoomAnimation(activity.cardImages[i]);
				return;
			} else {
				i++;
			}
		}
	}

	public void onTick(long arg0) {
	}
}
