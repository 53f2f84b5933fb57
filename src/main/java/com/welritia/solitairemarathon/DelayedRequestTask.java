/*
 * Schedules a ResetFlagTask, handed this task, 1000 ms later on a Handler bound to the calling
 * thread's Looper, which that thread must have.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class DelayedRequestTask implements Runnable {

    final SolitaireGameScreen gameScreen;

    DelayedRequestTask(SolitaireGameScreen solitaireGameScreen) {
        this.gameScreen = solitaireGameScreen;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new ResetFlagTask(this), 1000L);
    }
}
