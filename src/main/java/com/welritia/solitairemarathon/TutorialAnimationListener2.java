/*
 * Shows the tutorial's current layout and sets transitioning when the animation starts, and
 * removes the layout (GONE) and clears the flag when it ends. transitioning is therefore true only
 * while the animation runs.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

class TutorialAnimationListener2 implements Animation.AnimationListener {

	final Tutorial_World world;

	TutorialAnimationListener2(Tutorial_World world) {
		this.world = world;
	}

	public void onAnimationEnd(Animation arg0) {
		world.currentLayout.setVisibility(View.GONE);
		world.transitioning = false;
	}

	public void onAnimationRepeat(Animation arg0) {
	}

	public void onAnimationStart(Animation arg0) {
		world.currentLayout.setVisibility(View.VISIBLE);
		world.transitioning = true;
	}
}
