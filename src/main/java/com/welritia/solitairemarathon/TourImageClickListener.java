/*
 * Handles taps on US_Tour city buttons. After a two-second debounce, it finds which button was
 * tapped, records that city and reports progress with the unlock count and the one-based city
 * number.
 */
package com.welritia.solitairemarathon;

import android.os.SystemClock;
import android.view.View;

class TourImageClickListener implements View.OnClickListener {
   final US_Tour tour;

   TourImageClickListener(US_Tour tour) {
      this.tour = tour;
   }

   @Override
   public void onClick(View view) {
      // ignore taps that come within two seconds of the last accepted one
      if(SystemClock.elapsedRealtime() - this.tour.elapsedTime > 2000L) {
         // The timestamp is updated on every accepted tap, even one on a view that is not in
         // cityButtons.
         this.tour.elapsedTime = SystemClock.elapsedRealtime();

         for(int index = 0; index < this.tour.cityButtons.length; ++index) {
            if(view == this.tour.cityButtons[index]) {
               this.tour.currentCity = this.tour.cities.get(index);
               // The index is reported one-based, so index 0 is sent as city 1.
               this.tour.sendProgressReport(US_Tour.unlockCount, index + 1);
            }
         }
      }

   }
}
