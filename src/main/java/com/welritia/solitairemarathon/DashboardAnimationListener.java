/*
 * Animation listener for Dashboard_Activity. When an animation ends, it sets the active toggle
 * background to the green dots image and has the activity refresh its toggle backgrounds. Start
 * and repeat do nothing.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardAnimationListener implements Animation.AnimationListener {
    final Dashboard_Activity activity;

    DashboardAnimationListener(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) 
    {
        activity.activeToggleBackground.setImageResource(R.drawable.green_dots);
        activity.updateToggleBackgrounds();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationStart(Animation animation) {}
}
