/*
 * Listener for an animation that reveals two stars. When the watched animation starts, it stores
 * the given animator as starOne's tag and makes starOne visible. When it ends, it pops starTwo
 * from scale 0 up to 1.2 and back to 1 over 800 ms, with an AnimationHolder attached to handle
 * whatever follows.
 */
package com.welritia.solitairemarathon;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

class ShowThenPulseListener implements Animator.AnimatorListener {
	final Tutorial_World world;
	final ObjectAnimator tagAnimator;

	ShowThenPulseListener(Tutorial_World world, ObjectAnimator tagAnimator) {
		this.world = world;
		this.tagAnimator = tagAnimator;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		ObjectAnimator	animator = ObjectAnimator
				.ofPropertyValuesHolder(this.world.starTwo,
						PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f, 1),
						PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f, 1));
		animator.setDuration(800);
		animator.addListener(new AnimationHolder(this,animator));
		animator.start();

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Stored before the star is shown, so the animator can be fetched from the view once it is
		// visible.
		this.world.starOne.setTag(this.tagAnimator);
		this.world.starOne.setVisibility(View.VISIBLE);

	}
}
