/*
 * When run, it logs that the wait has ended and then sends message code 1010101 through
 * Dashboard_Activity.sendHandlerMessage.
 */
package com.welritia.solitairemarathon;

import app.media.Logger;

class LateCallRunnable implements Runnable {
   final DashboardMessageHandler2 owner;

   LateCallRunnable(DashboardMessageHandler2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Logger.debug("Dashboard_Activity", "lateCall time up sending lateCall............ ");
      Dashboard_Activity.sendHandlerMessage(1010101);
   }
}
