/*
 * Removes the tutorial's back button once the fade-out ends, so the button stays visible during
 * the fade and takes no space afterwards. Start and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

// Animation listener: hides backButton when fade-out ends.
class TutorialOneFadeOutListener implements Animation.AnimationListener {
    final TutorialOne tutorialOne;

    TutorialOneFadeOutListener(TutorialOne parent) {
        this.tutorialOne = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tutorialOne.backButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
