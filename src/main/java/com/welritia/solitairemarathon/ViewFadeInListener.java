package com.welritia.solitairemarathon;

import android.view.animation.Animation;

/**
 * Listener of the fade-in of a seat layout; the view is already visible when the animation
 * starts, so nothing is left to do at its end.
 */
class ViewFadeInListener implements Animation.AnimationListener {
    final MainActivity activity;

    ViewFadeInListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
