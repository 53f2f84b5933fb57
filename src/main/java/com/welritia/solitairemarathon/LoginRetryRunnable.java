/*
 * Runnable that restarts the looping splash animation when run, for example when posted to a
 * Handler.
 */
package com.welritia.solitairemarathon;

class LoginRetryRunnable implements Runnable {
    final Login_Activity.SplashAnimator.LoopingAnimationDrawable listener;

    LoginRetryRunnable(Login_Activity.SplashAnimator.LoopingAnimationDrawable loopingAnimationDrawable) {
        this.listener = loopingAnimationDrawable;
    }

    @Override
    public void run() {
        listener.startAnimation();
    }
}
