/*
 * Runnable that re-enables the head-to-head button of the activity reached through its
 * DashboardDelayedTask holder.
 */
package com.welritia.solitairemarathon;

class EnableButtonTask implements Runnable {

    final DashboardDelayedTask holder;
    EnableButtonTask(DashboardDelayedTask h){
        holder = h;
    }

    public void run() {
        holder.activity.headToHeadButton.setEnabled(true) ;
    }
}
