/*
 * Countdown timer whose ticks do nothing; when it finishes it clears GameSession.isBlocked and
 * turns isVibrateOn back on.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class CooldownTimer2 extends CountDownTimer {
   final ShortCountdownStarter owner;

   CooldownTimer2(ShortCountdownStarter owner, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.owner = owner;
   }

   public void onFinish() {
      GameSession.isBlocked = false;
      GameSession.isVibrateOn = true;
   }

   public void onTick(long millisUntilFinished) {}
}
