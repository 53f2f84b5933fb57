/*
 * When the animation ends, MainActivity's active toggle icon shows white dots, then updateDotIcons
 * refreshes the remaining icons.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class MainWhiteDotsListener implements Animation.AnimationListener {

	final MainActivity activity;

	MainWhiteDotsListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation arg0) {
		activity.activeToggleIcon.setImageResource(R.drawable.white_dots);
		activity.updateDotIcons();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
