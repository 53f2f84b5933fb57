package com.welritia.solitairemarathon;

/**
 * Shows the rewarded ad if it is loaded; otherwise starts loading it and shows the waiting dialog.
 */
class DashboardRefreshTask2 implements Runnable {
    final Dashboard_Activity activity;

    DashboardRefreshTask2(Dashboard_Activity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.rewardAd != null && activity.rewardAd.isReady()) {
            activity.rewardAd.showAd();
        } else {
            // The flag is set before the check, so this branch always runs.
            activity.freeMagicRequested = true;
            if (activity.freeMagicRequested) {
                activity.initAndLoadRewardAd();
                activity.showVideoDialog();
            }
        }
    }
}
