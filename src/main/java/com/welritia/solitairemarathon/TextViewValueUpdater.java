/*
 * Shows each frame of a value animation as the text of one TextView.
 */
package com.welritia.solitairemarathon;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TextViewValueUpdater implements ValueAnimator.AnimatorUpdateListener
{

	final MainActivity activity;
	final TextView view;

	TextViewValueUpdater ( MainActivity mainActivity, TextView textView ) {
		activity = mainActivity;
		view = textView;
	}

	@Override
	public void onAnimationUpdate ( ValueAnimator valueanimator ) {
		// Concatenating with "" calls toString, so a Float value shows decimals such as 12.5.
		view.setText(valueanimator.getAnimatedValue() + "");
	}
}
