/*
 * Ties an ObjectAnimator's lifecycle to views on the screen reached through owner.parent.world. At
 * start it stores the animator as the starThree view's tag and makes starThree visible; at end it
 * makes nextButton visible. Cancel and repeat do nothing here, but a cancelled Animator still
 * reaches onAnimationEnd, so nextButton appears in that case too.
 */
package com.welritia.solitairemarathon;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class AnimatorVisibilityListener implements Animator.AnimatorListener {

    private final AnimationHolder owner;
    private final ObjectAnimator animator;

    AnimatorVisibilityListener(AnimationHolder owner, ObjectAnimator objectAnimator) {
        this.owner = owner;
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Show the follow-up view once the animation has finished
        owner.parent.world.nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Tagging starThree with its animator lets code that holds only the view get the running
        // animation back through getTag().
        owner.parent.world.starThree.setTag(animator);
        // Make sure the view is visible when the animation starts
        owner.parent.world.starThree.setVisibility(View.VISIBLE);
    }
}
