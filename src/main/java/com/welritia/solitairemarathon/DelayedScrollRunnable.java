/*
 * Scrolls the tour list toward the entries that were unlocked most recently, based on
 * US_Tour.unlockCount.
 */
package com.welritia.solitairemarathon;

class DelayedScrollRunnable implements Runnable {
   final WorldTourHandler2 owner;

   DelayedScrollRunnable(WorldTourHandler2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      int unlockCount = US_Tour.unlockCount;
      // With 2 or fewer unlocks nothing scrolls; with 5 unlocks it scrolls to position 3.
      if(unlockCount > 2) {
         this.owner.tour.layoutManager.scrollToPosition(unlockCount - 2);
      }

   }
}
