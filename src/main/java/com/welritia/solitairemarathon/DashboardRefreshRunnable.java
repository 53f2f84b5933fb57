/*
 * Runnable that, when run, calls hideSettings on its Dashboard_Activity and does nothing else.
 */
package com.welritia.solitairemarathon;

class DashboardRefreshRunnable implements Runnable {
    final Dashboard_Activity dashboard;

    DashboardRefreshRunnable(Dashboard_Activity dashboard) {
        this.dashboard = dashboard;
    }

    public void run() {
        this.dashboard.hideSettings();
    }
}
