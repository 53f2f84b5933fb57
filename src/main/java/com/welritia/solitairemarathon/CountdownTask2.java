/*
 * Timer tick that decrements the dashboard's freePlaySeconds on the timer thread, then hands
 * TimerTickRunnable to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask
{
    final Dashboard_Activity dashboard;

    CountdownTask2(Dashboard_Activity dashboard)
    {
        this.dashboard = dashboard;
    }

    @Override
    public void run()
    {
        dashboard.freePlaySeconds--;
        dashboard.runOnUiThread(new TimerTickRunnable(this));
    }
}
