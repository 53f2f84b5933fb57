/*
 * Animation listener for the tutorial. When the animation ends, it starts auto-advance with
 * argument 1 and hides the back button.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;
import android.view.View;

class TutorialAnimationListener implements Animation.AnimationListener {
    final Tutorial_World tutorialWorld;

    TutorialAnimationListener(Tutorial_World tutorial_World) {
        this.tutorialWorld = tutorial_World;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tutorialWorld.startAutoAdvance(1);
        tutorialWorld.backButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
