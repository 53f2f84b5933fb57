/*
 * When its animation ends, puts the green-dots image on the dashboard's active toggle and then has
 * the activity refresh its toggle backgrounds.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardAnimationListener3 implements Animation.AnimationListener
{

	final Dashboard_Activity activity;

	DashboardAnimationListener3 ( Dashboard_Activity dashboardActivity ) {
		activity = dashboardActivity;
	}

	@Override
	public void onAnimationEnd ( Animation paramAnimation ) {
		activity.activeToggleBackground.setImageResource(R.drawable.green_dots);
		activity.updateToggleBackgrounds();
	}

	/**
	 * Start and repeat events are ignored.
	 */
	@Override
	public void onAnimationRepeat ( Animation animation ) {
	}

	@Override
	public void onAnimationStart ( Animation animation ) {
	}
}
