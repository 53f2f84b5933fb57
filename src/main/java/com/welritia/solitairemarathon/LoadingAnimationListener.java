/*
 * Animation listener that shows the tutorial's current layout and sets its transitioning flag
 * while the animation runs, then hides the layout and clears the flag when the animation ends.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

class LoadingAnimationListener implements Animation.AnimationListener{
	final Tutorial_World tutorial;
	
	LoadingAnimationListener(Tutorial_World tutorial){
		this.tutorial = tutorial;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		tutorial.currentLayout.setVisibility(View.GONE);
		tutorial.transitioning = false;
	}
	
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {
		tutorial.currentLayout.setVisibility(View.VISIBLE);
		tutorial.transitioning = true;
	}
}
