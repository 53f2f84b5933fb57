/*
 * Starts a 100 ms CooldownTimer2 ticking every 50 ms, which clears the block flag when it
 * finishes.
 */
package com.welritia.solitairemarathon;

class ShortCountdownStarter implements Runnable {
   final BoardPositions owner;

   ShortCountdownStarter(BoardPositions owner) {
      this.owner = owner;
   }

   public void run() {
      (new CooldownTimer2(this, 100L, 50L)).start();
   }
}
