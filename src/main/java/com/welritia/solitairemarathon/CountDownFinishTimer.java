/*
 * Countdown whose ticks do nothing. When it finishes, it calls handleTournamentResult on the
 * owner's activity with GameSession.buildNumber and 1. The duration and tick interval come only
 * from the constructor arguments.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;

class CountDownFinishTimer extends CountDownTimer {
   final MessageHandler owner;

   CountDownFinishTimer(MessageHandler owner, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.owner = owner;
   }

   @Override
   public void onFinish() {
      this.owner.activity.handleTournamentResult(GameSession.buildNumber, 1);
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
