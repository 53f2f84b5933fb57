/*
 * Reacts to the end of the dots animation by switching MainActivity's active toggle icon to the
 * green dots image and asking the activity to refresh its dot icons. Start and repeat events do
 * nothing.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DotsAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    DotsAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.activeToggleIcon.setImageResource(R.drawable.green_dots);
        this.activity.updateDotIcons();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
