/*
 * Shows the dashboard's free play countdown from freePlaySeconds. Once the seconds reach zero or
 * below, it hides the free play area and cancels its timer.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class TimerTickRunnable implements Runnable {
   final CountdownTask2 owner;

   TimerTickRunnable(CountdownTask2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Dashboard_Activity dashboard = this.owner.dashboard;
      int seconds = dashboard.freePlaySeconds;
      if(seconds > 0) {
         // formatTime receives the seconds boxed as a Long.
         dashboard.freePlayTimerText.setText(dashboard.formatTime(Long.valueOf((long)seconds)));
      } else {
         // INVISIBLE, so the layout keeps its space.
         dashboard.freePlayLayout.setVisibility(View.INVISIBLE);
         this.owner.dashboard.freePlayTimer.cancel();
      }

   }
}
