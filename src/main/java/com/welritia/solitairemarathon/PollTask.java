/*
 * Timer task that counts its runs in MainActivity.pileCount and sets GameSession.isSpinReady from
 * that count and the rank flag. Whenever spin is turned off, it cancels and drops hintTimer.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class PollTask extends TimerTask {
    private final MainActivity mainActivity;

    PollTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        this.mainActivity.pileCount++;
        if (!GameSession.isRankUpdated) {
            GameSession.isSpinReady = false;
            if (this.mainActivity.hintTimer != null) {
                this.mainActivity.hintTimer.cancel();
            }
            this.mainActivity.hintTimer = null;
        }
        // Checked after the rank test, so a count of 1 sets isSpinReady true even when
        // isRankUpdated is false; counts 2 to 8 leave it as set above, and from 9 on it is forced
        // false.
        if (this.mainActivity.pileCount < 2) {
            GameSession.isSpinReady = true;
        }
        if (this.mainActivity.pileCount > 8) {
            GameSession.isSpinReady = false;
            if (this.mainActivity.hintTimer != null) {
                this.mainActivity.hintTimer.cancel();
            }
            this.mainActivity.hintTimer = null;
        }
    }
}
