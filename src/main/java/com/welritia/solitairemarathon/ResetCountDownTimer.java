/*
 * Countdown that ignores its ticks. When the full time elapses, it clears GameSession.isBlocked
 * and sets isVibrateOn to true; cancelling it before then leaves both flags unchanged.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class ResetCountDownTimer extends CountDownTimer {
    private final DelayedTimerStarter owner;

    ResetCountDownTimer(DelayedTimerStarter starterRef, long totalTimeMs, long tickMs) {
        super(totalTimeMs, tickMs);
        this.owner = starterRef;
    }

    @Override
    public void onTick(long remaining) {
    }

    @Override
    public void onFinish() {
        GameSession.isBlocked = false;
        GameSession.isVibrateOn = true;
    }
}
