/*
 * Runs after an animation owned by a LoginSlideFadeAnimation finishes. It hides the logo, then
 * starts an 800 ms set on welritiaText that scales it to 3.5 times its size around its centre
 * while fading it from fully opaque to transparent. Fill-after keeps the enlarged, invisible end
 * state, and an AnimationEndListener takes over when the set ends.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class ScaleFadeListener implements Animation.AnimationListener {
	final LoginSlideFadeAnimation	owner;
	ScaleFadeListener(LoginSlideFadeAnimation owner){
		this.owner	= owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.owner.owner.activity.logo.setVisibility(View.INVISIBLE);
		// true makes both animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true); 
		// Pivots of 0.5 relative to the view keep the text centred while it grows from 1x to 3.5x.
		ScaleAnimation scaleToFill = new ScaleAnimation(1, 3.5f, 1, 3.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	                0.5f);
		scaleToFill.setFillAfter(true);
		scaleToFill.setDuration(800);
		
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(800);
		fadeOut.setFillAfter(true);
		
		animationSet.addAnimation(scaleToFill);
		animationSet.addAnimation(fadeOut);
		animationSet.setFillAfter(true);
		
		this.owner.owner.activity.welritiaText.startAnimation(animationSet);
		// Added right after startAnimation; the animation only starts on a later drawn frame, so
		// its end callback still reaches this listener.
		animationSet.setAnimationListener(new AnimationEndListener(this));
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
