/*
 * Plays the login logo's exit: the logo slides straight up while fading to invisible over 1500 ms,
 * and a ScaleFadeListener is notified as the set runs.
 */
package com.welritia.solitairemarathon;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class LoginSlideFadeAnimation extends Login_Activity.SplashAnimator.LoopingAnimationDrawable {

    final Login_Activity.SplashAnimator owner;

    LoginSlideFadeAnimation(Login_Activity.SplashAnimator animator, AnimationDrawable drawable) {
        // The superclass is an inner class of SplashAnimator, so its constructor has to be called
        // on an enclosing SplashAnimator instance.
        animator.super(drawable);
        this.owner = animator;
    }

    @Override
    void startAnimation() {
        // Passing false lets each child animation keep its own interpolator.
        AnimationSet translateAndFade = new AnimationSet(false);

        // With sWidth 1080 and sHeight 1920, the offset is 540 + 503040/1280 = 540 + 393 = 933 px.
        int startOffsetPx = (this.owner.activity.sWidth / 2) + ((this.owner.activity.sHeight * 262) / 1280);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                0.0f, 0.0f,
                0.0f, -startOffsetPx
        );
        translateAnimation.setDuration(1500);
        // fillAfter keeps the logo at its end state instead of snapping back.
        translateAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);

        translateAndFade.addAnimation(translateAnimation);
        translateAndFade.addAnimation(alphaAnimation);

        translateAndFade.setAnimationListener(new ScaleFadeListener(this));

        this.owner.activity.logo.startAnimation(translateAndFade);
    }
}
