/*
 * CountDownTimer that ignores its ticks and clears GameSession.isBlocked when its time runs out.
 * The length and interval come from the caller, for example one second from CountdownStarter3.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class ResetFlagCountDownTimer extends CountDownTimer {
    final CountdownStarter3 starter;

    ResetFlagCountDownTimer(CountdownStarter3 starter, long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
        this.starter = starter;
    }

    @Override
    public void onFinish() {
        GameSession.isBlocked = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
