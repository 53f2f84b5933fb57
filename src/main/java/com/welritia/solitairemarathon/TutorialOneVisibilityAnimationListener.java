/*
 * Shows outgoingContent and sets animating when its animation starts, then sets the content to
 * GONE and clears animating when it ends. Repeats change nothing, so a repeating animation keeps
 * the flag true until it finally ends.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

// Animation listener: handles visibility toggle animation.
class TutorialOneVisibilityAnimationListener implements Animation.AnimationListener {
    final TutorialOne tutorialOne;

    TutorialOneVisibilityAnimationListener(TutorialOne parent) {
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
