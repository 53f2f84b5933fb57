/*
 * Runnable that starts an endless back-and-forth animation of the daily-hand image. It moves the
 * image by the _12vk and _m12vk dimensions and keeps the animator on the view's tag.
 */
package com.welritia.solitairemarathon;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.Animation;

class DotsAnimationRunnable implements Runnable {
    final DailyHandAnimator owner;
    DotsAnimationRunnable(DailyHandAnimator dailyHandAnimator) {
        this.owner = dailyHandAnimator;
    }

    @Override
    public void run() {
        ObjectAnimator xAnim = ObjectAnimator
                .ofPropertyValuesHolder(
                        owner.activity.handImage2,
                        PropertyValuesHolder.ofFloat("translationX",
                                (int) owner.activity.getResources().getDimension(
                                        R.dimen._12vk)),
                        PropertyValuesHolder.ofFloat("translationY",
                                (int) owner.activity.getResources().getDimension(
                                        R.dimen._m12vk)));

        // One pass takes 800 ms. With INFINITE repeats in REVERSE mode, the hand keeps moving to
        // the offset and back until the animator is stopped.
        xAnim.setDuration(800);
        xAnim.setRepeatCount(Animation.INFINITE);
        xAnim.setRepeatMode(Animation.REVERSE);
        xAnim.start();
        // The animator is stored in the view's tag so other code can reach it later through
        // getTag, for example to cancel it.
        owner.activity.handImage2.setTag(xAnim);

    }
}
