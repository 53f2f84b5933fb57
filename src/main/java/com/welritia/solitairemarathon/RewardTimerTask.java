/*
 * TimerTask that, on each run, posts a RewardRefreshTask to the FreeMagicReward activity's UI
 * thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class RewardTimerTask extends TimerTask {
    final FreeMagicReward reward;

    RewardTimerTask(FreeMagicReward freeMagicReward) {
        this.reward = freeMagicReward;
    }

    public void run() {
        this.reward.runOnUiThread(new RewardRefreshTask(this));
    }
}
