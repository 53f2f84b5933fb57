/*
 * When run, it schedules an EnableButtonTask2 for 500 ms later. It does this on a new Handler tied
 * to the calling thread's Looper, so that thread must have a Looper.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class DelayedHandlerPoster implements Runnable {
   final DashboardMessageHandler2 owner;

   DelayedHandlerPoster(DashboardMessageHandler2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      (new Handler()).postDelayed(new EnableButtonTask2(this), 500L);
   }
}
