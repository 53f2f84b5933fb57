/*
 * Any message closes the tour screen and clears US_Tour's static dataHandler; returning false
 * still lets the Handler run its own handleMessage.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class TourFinishCallback implements Handler.Callback {

  final US_Tour tour;

  TourFinishCallback(US_Tour ustour) {
	  this.tour = ustour;
  }

  @Override
  public boolean handleMessage(Message message) {
      this.tour.finish();
      US_Tour.dataHandler = null;
      return false;
  }
}
