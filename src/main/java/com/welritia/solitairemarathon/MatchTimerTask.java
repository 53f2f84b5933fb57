/*
 * Timer task that decrements MainActivity.drawCountdown on the timer thread, then posts
 * MatchTimerUiUpdater to the UI thread to show the new value.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class MatchTimerTask extends TimerTask {
   final MainActivity activity;

   MatchTimerTask(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      MainActivity target = this.activity;
      int countdown = target.drawCountdown;
      target.drawCountdown = countdown - 1;
      this.activity.runOnUiThread(new MatchTimerUiUpdater(this));
   }
}
