/*
 * Ignores its ticks and sets GameSession.isFirstRun to false once the duration given by its
 * creator has run out. Cancelling the timer first leaves the flag as it was.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

// CountDownTimer: on finish marks first-run as done.
class MainActivityCountdownTimer extends CountDownTimer {
    final MainActivity mainActivity;

    MainActivityCountdownTimer(MainActivity parent, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.mainActivity = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        GameSession.isFirstRun = false;
    }
}
