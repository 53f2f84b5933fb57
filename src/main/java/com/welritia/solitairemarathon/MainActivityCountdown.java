package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

/**
 * A timer used only to unlock the board when it runs out; ticks do nothing.
 */
class MainActivityCountdown extends CountDownTimer {
    final MainActivity activity;

    MainActivityCountdown(MainActivity activity, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The board's notice stays up until the full duration has passed.
        activity.boardView.showInfoMessage = false;
    }
}
