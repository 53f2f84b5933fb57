/*
 * When the animation ends, MainActivity's active toggle icon shows green dots, then updateDotIcons
 * refreshes the remaining icons.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class MainGreenDotsListener implements Animation.AnimationListener {

	final MainActivity activity;

	MainGreenDotsListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation arg0) {
		activity.activeToggleIcon.setImageResource(R.drawable.green_dots);
		activity.updateDotIcons();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
