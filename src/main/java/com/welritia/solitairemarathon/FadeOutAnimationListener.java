/*
 * Takes a FrameLayout out of the layout once its animation finishes by setting it to GONE. Start
 * and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

// Animation listener that hides the given layout when the animation ends
class FadeOutAnimationListener implements Animation.AnimationListener {

    private final AnimationEndListener owner;
    private final FrameLayout layout;

    FadeOutAnimationListener(AnimationEndListener owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also frees the layout's space, so sibling views can reflow
        // into it.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
