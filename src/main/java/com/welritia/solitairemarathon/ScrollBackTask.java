/*
 * Scrolls the world-tour list two rows before wtCountry; for example, 5 scrolls to position 3, and
 * values of 2 or less leave the list alone.
 */
package com.welritia.solitairemarathon;

class ScrollBackTask implements Runnable {
  final WorldTourHandler handler;

  ScrollBackTask(WorldTourHandler worldTourHandler) {
    handler = worldTourHandler;
  }

  @Override
  public void run() {
    int tourId = Activity_WorldTour.wtCountry;
    if (tourId > 2) {
      handler.activity.layoutManager.scrollToPosition(tourId - 2);
    }
  }
}
