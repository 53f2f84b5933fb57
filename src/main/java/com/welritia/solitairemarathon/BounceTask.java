/*
 * When run, starts an endless back-and-forth translation of the owner activity's handImage2 to two
 * offsets read from dimension resources, taking 800 ms in each direction. The animator is stored
 * as the view's tag, so other code can retrieve it from the view.
 */
package com.welritia.solitairemarathon;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

class BounceTask implements Runnable {

	  final DashboardLayoutRunnable owner;

	  BounceTask(DashboardLayoutRunnable owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void run() {
	    ObjectAnimator animator = ObjectAnimator
	        .ofPropertyValuesHolder(
	        									this.owner.activity.handImage2,
	            PropertyValuesHolder.ofFloat("translationX", (int) this.owner.activity.getResources().getDimension(R.dimen._12vk)),
	            PropertyValuesHolder.ofFloat("translationY", (int) this.owner.activity.getResources().getDimension(R.dimen._m12vk)));
	    animator.setDuration(800);
	    animator.setRepeatCount(ObjectAnimator.INFINITE);
	    // REVERSE plays each repeat backwards, so the hand returns to its start before moving out
	    // again.
	    animator.setRepeatMode(ObjectAnimator.REVERSE);
	    animator.start();
	    this.owner.activity.handImage2.setTag(animator);
	  }
	}
