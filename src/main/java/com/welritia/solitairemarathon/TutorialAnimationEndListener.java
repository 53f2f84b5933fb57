/*
 * Waits for an animation to end and then calls animateStars(1) on the tutorial world; start and
 * repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class TutorialAnimationEndListener implements Animation.AnimationListener {

    final Tutorial_World world;

    TutorialAnimationEndListener(Tutorial_World world) {
        this.world = world;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        world.animateStars(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
