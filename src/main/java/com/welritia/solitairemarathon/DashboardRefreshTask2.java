/*
 * Shows the activity's rewarded video if one is loaded; otherwise sets `videoRequested`, starts
 * loading an ad via `prepareVideoAd` and shows a video loading dialog.
 */
package com.welritia.solitairemarathon;

class DashboardRefreshTask2 implements Runnable {
    final Dashboard_Activity activity;

    DashboardRefreshTask2(Dashboard_Activity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.rewardVideo != null && activity.rewardVideo.isLoaded()) {
            activity.rewardVideo.show();
        } else {
            activity.videoRequested = true;
            if (activity.videoRequested) {
                activity.prepareVideoAd();
                activity.showVideoLoadingDialog();
            }
        }
    }
}
