/*
 * UI-thread refresh of the free reward button from SPreferenceManager.rewardSeconds: while the
 * value is zero or more the button is disabled and shows the formatted time, and once it is
 * negative the button is re-enabled, relabelled and the refresh timer cancelled.
 */
package com.welritia.solitairemarathon;

class RewardRefreshTask implements Runnable {
    final RewardTimerTask timerTask;

    RewardRefreshTask(RewardTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        if (SPreferenceManager.rewardSeconds < 0) {
            this.timerTask.reward.rewardVideoButton.setText("GET REWARDS");
            this.timerTask.reward.refreshTimer.cancel();
            this.timerTask.reward.enableRewardButton();
            return;
        }
        this.timerTask.reward.disableRewardButton();
        this.timerTask.reward.rewardVideoButton.setText(this.timerTask.reward.formatTime(SPreferenceManager.rewardSeconds));
    }
}
