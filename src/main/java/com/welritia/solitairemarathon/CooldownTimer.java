/*
 * Countdown whose ticks do nothing. Once the full duration passes, it clears GameSession.isBlocked
 * and turns GameSession.isVibrateOn back on.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class CooldownTimer extends CountDownTimer {
    final CountdownStarter starter;

    CooldownTimer(CountdownStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // These are static flags, so the change applies to every reader of GameSession.
        GameSession.isBlocked = false;
        GameSession.isVibrateOn = true;
    }
}
