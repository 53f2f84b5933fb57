/*
 * Closes the pending video dialog and clears the dashboard's videoRequested flag. It shows the
 * rewarded video only when the video was still requested, isAppInForeground reports true and the
 * ad is loaded. Both paths clear the flag and drop the dialog reference, so a later run has
 * nothing left to do.
 */
package com.welritia.solitairemarathon;

// Dismisses the reward dialog and, if still requested and the app is in the foreground, shows the reward ad.
class DashboardDismissRunnable implements Runnable {
    final DashboardRewardAdListener dashboardHolder;

    DashboardDismissRunnable(DashboardRewardAdListener parent) {
        this.dashboardHolder = parent;
    }

    @Override
    public void run() {
        // If either check fails, control falls to the lower block, which still dismisses the
        // dialog but never shows the ad.
        if (this.dashboardHolder.dashboard.videoRequested && this.dashboardHolder.dashboard.isAppInForeground(this.dashboardHolder.dashboard)) {
            this.dashboardHolder.dashboard.videoRequested = false;
            if (this.dashboardHolder.dashboard.videoDialog != null) {
                this.dashboardHolder.dashboard.videoDialog.dismiss();
                this.dashboardHolder.dashboard.videoDialog = null;
            }
            if (this.dashboardHolder.dashboard.rewardVideo != null && this.dashboardHolder.dashboard.rewardVideo.isLoaded()) {
                this.dashboardHolder.dashboard.rewardVideo.show();
                return;
            }
            return;
        }
        this.dashboardHolder.dashboard.videoRequested = false;
        if (this.dashboardHolder.dashboard.videoDialog != null) {
            this.dashboardHolder.dashboard.videoDialog.dismiss();
            this.dashboardHolder.dashboard.videoDialog = null;
        }
    }
}
