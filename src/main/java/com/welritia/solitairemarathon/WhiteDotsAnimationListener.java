/*
 * When the animation finishes, sets MainActivity's active toggle icon to the white dots image,
 * then has the activity refresh its dot icons. Start and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class WhiteDotsAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    WhiteDotsAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.activeToggleIcon.setImageResource(R.drawable.white_dots);
        this.activity.updateDotIcons();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
