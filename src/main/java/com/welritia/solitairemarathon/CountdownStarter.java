/*
 * Runnable that starts a one-second CooldownTimer ticking every 100 ms each time it runs.
 */
package com.welritia.solitairemarathon;

class CountdownStarter implements Runnable {
   final BoardPositions owner;

   CountdownStarter(BoardPositions owner) {
      this.owner = owner;
   }

   public void run() {
      (new CooldownTimer(this, 1000L, 100L)).start();
   }
}
