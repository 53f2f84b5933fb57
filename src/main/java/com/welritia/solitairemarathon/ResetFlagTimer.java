/*
 * Same flag reset as ResetCountDownTimer, started by CountdownStarter2. Its ticks do nothing, and
 * onFinish clears GameSession.isBlocked and turns isVibrateOn back on once the whole duration has
 * passed.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class ResetFlagTimer extends CountDownTimer {
    private final CountdownStarter2 owner;

    ResetFlagTimer(CountdownStarter2 starterRef, long totalTimeMs, long tickMs) {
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
