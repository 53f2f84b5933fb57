/*
 * When the dots animation ends, the dashboard's active toggle background is switched to the white
 * dots image, then updateToggleBackgrounds runs to refresh the other toggles.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardWhiteDotsListener implements Animation.AnimationListener {

	final Dashboard_Activity activity;

	DashboardWhiteDotsListener(Dashboard_Activity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation arg0) {
		activity.activeToggleBackground.setImageResource(R.drawable.white_dots);
		activity.updateToggleBackgrounds();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
