/*
 * Builds a batch of one-second translate animations that share the same offset and differ only in
 * start offset. setAnimationCount must run first to size the array, and createAnimations then
 * fills it.
 */
package app.media;

import android.view.animation.TranslateAnimation;

public class TranslateAnimator {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int startDelay = 150;
	public int delayStep = 40;

	public int count = 0;
	public TranslateAnimation[] animations;

	public void createAnimations(float startX, float endX, float startY, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		for (int i = 0; i < count; i++) {
			// Deltas are relative to the view's own position, e.g. startX 10 and endX 60 move it
			// 50 px right.
			animations[i] = new TranslateAnimation(0, endX - startX, 0, endY - startY);
			animations[i].setFillAfter(false);
			animations[i].setDuration(1000);
			animations[i].setStartOffset(startDelay);
			// each following animation starts delayStep ms later
			startDelay += delayStep;
		}

	}

	/**
	 * Any earlier array is replaced, and its animations are dropped.
	 */
	public void setAnimationCount(int count) {
		animations = new TranslateAnimation[count];
		this.count = count;
	}
}
