package com.welritia.solitairemarathon;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Ends the splash: once the logo text has grown and faded, the whole splash layout fades out and
 * is then removed, uncovering the login screen.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final ScaleFadeListener owner;

    AnimationEndListener(ScaleFadeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Three owner links lead back to the activity that holds the splash layout.
        FrameLayout splash = owner.owner.owner.activity.welritiaLayout;
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        // Half a second; FadeOutAnimationListener then removes the layout.
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new FadeOutAnimationListener(this, splash));
        splash.startAnimation(fadeOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
