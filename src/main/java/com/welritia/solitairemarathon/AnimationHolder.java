/*
 * Listens to the second star's animator. When it starts, the second star is made visible. When it
 * ends, the listener builds the third star's animator and hangs the next listener on it, so the
 * stars appear one after another.
 */
package com.welritia.solitairemarathon;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Second link of the star chain: shows the second star at start, then pops the third.
 */
class AnimationHolder implements Animator.AnimatorListener {
    final ShowThenPulseListener parent;
    final ObjectAnimator animator;

    AnimationHolder(ShowThenPulseListener parent, ObjectAnimator animator) {
        this.parent = parent;
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Scale goes 0 to 1.2 to 1, an overshoot pop, over 800 ms. AnimatorVisibilityListener
        // takes the chain on from here.
        ObjectAnimator next = ObjectAnimator.ofPropertyValuesHolder(parent.world.starThree,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f, 1));
        next.setDuration(800);
        next.addListener(new AnimatorVisibilityListener(this, next));
        next.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Stores the running animator in the star's tag, so it can be read back from the view.
        parent.world.starTwo.setTag(animator);
        parent.world.starTwo.setVisibility(View.VISIBLE);
    }
}
