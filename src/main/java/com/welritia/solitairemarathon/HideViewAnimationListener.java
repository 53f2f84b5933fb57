/*
 * When the animation ends, the target view is set to INVISIBLE, which hides it but keeps its space
 * in the layout.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

	final MainActivity activity;
	final View view;

	HideViewAnimationListener(MainActivity activity, View target) {
		this.activity = activity;
		this.view = target;
	}

	public void onAnimationEnd(Animation arg0) {
		this.view.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
