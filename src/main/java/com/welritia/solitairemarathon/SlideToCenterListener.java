package com.welritia.solitairemarathon;

import android.view.animation.Animation;

/**
 * Listener of the slide to the screen centre; the animation fills after, so the view stays
 * where it ends and nothing is left to do.
 */
class SlideToCenterListener implements Animation.AnimationListener {
    final MainActivity activity;

    SlideToCenterListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Nothing to do at the end: fill-after already keeps the view at its final position.
     */
    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
