/*
 * Stores the screen x position of the first frame container in cardWidths[0].
 */
package com.welritia.solitairemarathon;

class LocationCaptureRunnable implements Runnable {
   final MainActivity activity;
   final int[] location;

   LocationCaptureRunnable(MainActivity activity, int[] location) {
      this.activity = activity;
      this.location = location;
   }

   @Override
   public void run() {
      // getLocationOnScreen fills the array as x then y, so location[0] is the left edge in screen
      // pixels.
      this.activity.frameContainers[0].getLocationOnScreen(this.location);
      this.activity.cardWidths[0] = this.location[0];
   }
}
