package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

// On finish animates the local player's layout and starts the score timer.
class MainActivityAutoPlayTimer extends CountDownTimer {
    final MainActivity mainActivity;

    MainActivityAutoPlayTimer(MainActivity parent, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.mainActivity = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Scans all 4 seats and acts only on the local player's seat.
        for (int i = 0; i < 4; i++) {
            if (this.mainActivity.userIds[i].equals(GameSession.userId)) {
                // isMuted is true when pressCount is 3 or aFlag is 3, and is passed on to the
                // scoreboard.
                if (this.mainActivity.pressCount == 3 || MainActivity.aFlag == 3) {
                    this.mainActivity.isMuted = true;
                    this.mainActivity.animateSlideToCenter(this.mainActivity.columnLayouts[i], 1500, true);
                } else {
                    this.mainActivity.isMuted = false;
                    this.mainActivity.animateSlideToCenter(this.mainActivity.columnLayouts[i], 1500, false);
                }
                // Scoreboard appears 1500 ms later, matching the 1500 ms layout animation.
                new MainActivityScoreTimer(this, 1500L, 500L).start();
            }
        }
    }
}
