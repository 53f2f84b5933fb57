/*
 * Touch listener for US_Tour that returns true for every event, so it consumes every touch and the
 * view's own touch handling never runs.
 */
package com.welritia.solitairemarathon;

import android.view.MotionEvent;
import android.view.View;

class ConsumingTourTouchListener implements View.OnTouchListener {
   final US_Tour tour;

   ConsumingTourTouchListener(US_Tour tour) {
      super();
      this.tour = tour;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
