/*
 * When the dots animation ends, this sets the activity's toggle icon back to white dots and then
 * has it refresh its dot icons. Start and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DotsAnimationListener2 implements Animation.AnimationListener{
	final MainActivity activity;

	DotsAnimationListener2(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation arg0) { 
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) { 
		this.activity.activeToggleIcon.setImageResource(R.drawable.white_dots);
		activity.updateDotIcons();
		
	}
}// end -DotsAnimationListener2
