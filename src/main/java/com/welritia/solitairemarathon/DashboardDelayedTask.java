/*
 * Schedules an EnableButtonTask, handed this task, 5000 ms later; new Handler() binds to the
 * calling thread's Looper, so run needs a Looper thread.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class DashboardDelayedTask implements Runnable {

    final Dashboard_Activity activity;

    DashboardDelayedTask(Dashboard_Activity dashboard_Activity) {
        this.activity = dashboard_Activity;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new EnableButtonTask(this), 5000);
    }
}
