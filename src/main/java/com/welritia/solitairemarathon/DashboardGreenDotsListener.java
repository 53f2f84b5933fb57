/*
 * When the dots animation ends, the dashboard's active toggle background is switched to the green
 * dots image, then updateToggleBackgrounds runs to refresh the other toggles.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardGreenDotsListener implements Animation.AnimationListener {

	final Dashboard_Activity activity;

	DashboardGreenDotsListener(Dashboard_Activity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation arg0) {
		activity.activeToggleBackground.setImageResource(R.drawable.green_dots);
		activity.updateToggleBackgrounds();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
