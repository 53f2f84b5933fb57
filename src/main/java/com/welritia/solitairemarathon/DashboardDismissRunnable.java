package com.welritia.solitairemarathon;

// Dismisses the reward dialog and, if still requested and the app is in the foreground, shows the reward ad.
class DashboardDismissRunnable implements Runnable {
    final DashboardRewardAdListener dashboardHolder;

    DashboardDismissRunnable(DashboardRewardAdListener parent) {
        this.dashboardHolder = parent;
    }

    /**
     * The dialog is always dismissed and the request cleared; the ad shows only if requested, in
     * the foreground, and ready.
     */
    @Override
    public void run() {
        if (this.dashboardHolder.dashboard.freeMagicRequested && this.dashboardHolder.dashboard.isAppInForeground(this.dashboardHolder.dashboard)) {
            this.dashboardHolder.dashboard.freeMagicRequested = false;
            if (this.dashboardHolder.dashboard.rewardDialog != null) {
                this.dashboardHolder.dashboard.rewardDialog.dismiss();
                this.dashboardHolder.dashboard.rewardDialog = null;
            }
            if (this.dashboardHolder.dashboard.rewardAd != null && this.dashboardHolder.dashboard.rewardAd.isReady()) {
                this.dashboardHolder.dashboard.rewardAd.showAd();
                return;
            }
            return;
        }
        this.dashboardHolder.dashboard.freeMagicRequested = false;
        if (this.dashboardHolder.dashboard.rewardDialog != null) {
            this.dashboardHolder.dashboard.rewardDialog.dismiss();
            this.dashboardHolder.dashboard.rewardDialog = null;
        }
    }
}
