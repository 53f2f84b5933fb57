/*
 * Runnable whose only action is calling hideSettings on the Dashboard_Activity it was built with.
 */
package com.welritia.solitairemarathon;

class DashboardRefreshTask implements Runnable {

    final Dashboard_Activity dashboard ;

    DashboardRefreshTask(Dashboard_Activity d){
        dashboard = d;
    }

    public void run() {
        dashboard.hideSettings();
    }
}
