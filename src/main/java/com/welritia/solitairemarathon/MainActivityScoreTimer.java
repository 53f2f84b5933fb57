/*
 * When the timer runs out, builds three before-and-after text pairs with the activity's
 * scoreFormat. They cover the tournament id plus one, coins plus moveCount, and magicCount shown
 * as one less plus one. All three pairs go to postMessageDelayed together with isMuted.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

// CountDownTimer that shows the scoreboard when it finishes.
class MainActivityScoreTimer extends CountDownTimer {
    final MainActivityAutoPlayTimer autoPlayTimer;

    MainActivityScoreTimer(MainActivityAutoPlayTimer parent, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.autoPlayTimer = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        String prevTourId = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(this.autoPlayTimer.mainActivity.tournamentId) + " + 1";
        // For example, tournamentId 7 gives "7 + 1" and "8", and coinCount 100 with moveCount 20
        // gives "100 + 20" and "120", with each number passed through scoreFormat.
        String newTourId = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(this.autoPlayTimer.mainActivity.tournamentId + 1);
        String prevCoins = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(this.autoPlayTimer.mainActivity.coinCount) + " + " + this.autoPlayTimer.mainActivity.scoreFormat.format(this.autoPlayTimer.mainActivity.moveCount);
        String totalCoins = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(this.autoPlayTimer.mainActivity.coinCount + this.autoPlayTimer.mainActivity.moveCount);
        // Assumes magicCount was already incremented, e.g. 3 gives "2 + 1" and "3".
        String prevLoss = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(GameSession.magicCount - 1) + " + 1";
        String newLoss = "" + this.autoPlayTimer.mainActivity.scoreFormat.format(GameSession.magicCount);
        this.autoPlayTimer.mainActivity.postMessageDelayed(prevTourId, newTourId, prevCoins, totalCoins, prevLoss, newLoss, this.autoPlayTimer.mainActivity.isMuted);
    }
}
