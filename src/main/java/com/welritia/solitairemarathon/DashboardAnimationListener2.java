/*
 * Animation listener for the dashboard. When the animation ends, it resets the active toggle
 * background to the white dots image and refreshes all toggle backgrounds.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardAnimationListener2 implements Animation.AnimationListener {
    final Dashboard_Activity dashboardActivity;

    DashboardAnimationListener2(Dashboard_Activity activity) {
        this.dashboardActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dashboardActivity.activeToggleBackground.setImageResource(R.drawable.white_dots);
        dashboardActivity.updateToggleBackgrounds();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
