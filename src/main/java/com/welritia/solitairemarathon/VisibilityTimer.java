/*
 * Countdown that hides the main activity's left frame once the given time has passed; ticks do
 * nothing.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;
import android.view.View;

class VisibilityTimer extends CountDownTimer {
	
	final MainActivity activity;
	
	VisibilityTimer(MainActivity _activity, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.activity = _activity;
	}

	@Override
	public void onFinish (){
		activity.leftFrame.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}
}
