/*
 * Keeps outgoingContent visible and animating true only from the start to the end of the attached
 * animation. At the end it hides the content and clears the flag, so the flag reads true exactly
 * while the animation runs.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

// Animation listener: handles toggle animation transitions.
class TutorialOneToggleAnimationListener implements Animation.AnimationListener {
    final TutorialOne tutorialOne;

    TutorialOneToggleAnimationListener(TutorialOne parent) {
        this.tutorialOne = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.tutorialOne.outgoingContent.setVisibility(View.VISIBLE);
        this.tutorialOne.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tutorialOne.outgoingContent.setVisibility(View.GONE);
        this.tutorialOne.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
