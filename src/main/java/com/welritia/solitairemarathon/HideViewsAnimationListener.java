/*
 * Animation listener for MainActivity that hides boardLayout and boardScroll once an animation
 * finishes; start and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;
import android.view.View;

class HideViewsAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    HideViewsAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Runs only at the end, so both views stay visible while the animation plays.
     */
    public void onAnimationEnd(Animation animation) {
        // GONE, so the views also stop taking layout space.
        this.activity.boardLayout.setVisibility(View.GONE);
        this.activity.boardScroll.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
