/*
 * Updates MainActivity's status text on the UI thread, with the branch chosen by the sign of
 * bonusPoints. Zero shows GO with a pulse and clears GameSession.isInGame. A positive value shows
 * it zero-padded with a pulse. A negative value ends the countdown: it resets session and config
 * flags, restores the level text and labels, hides the match and draw layouts, enables board
 * touch, cancels dealTimer and calls layoutPlayers.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class CountdownUiRunnable implements Runnable {
   final MainCountdownTask owner;

   CountdownUiRunnable(MainCountdownTask owner) {
      this.owner = owner;
   }

   public void run() {
      this.owner.mainActivity.statusText2.setVisibility(View.VISIBLE);
      if(this.owner.mainActivity.bonusPoints == 0) {
         this.owner.mainActivity.statusText2.setText("GO");
         this.owner.mainActivity.statusText2.setAnimation(this.owner.mainActivity.pulseAnim);
         this.owner.mainActivity.statusText2.startAnimation(this.owner.mainActivity.pulseAnim);
         GameSession.isInGame = false;
      } else if(this.owner.mainActivity.bonusPoints < 0) {
         this.owner.mainActivity.hideResultViews();
         GameSession.isVibrateOn = true;
         GameConfig.boolSettingS = false;
         GameSession.isBlocked = false;
         this.owner.mainActivity.levelText.setText((CharSequence)SPreferenceManager.dashboardStrings.get("1"));
         // Only dealerIndex 3 uses centerLabel; every other index shows leftLabel.
         if(this.owner.mainActivity.dealerIndex == 3) {
            this.owner.mainActivity.centerLabel.setVisibility(View.VISIBLE);
         } else {
            this.owner.mainActivity.leftLabel.setVisibility(View.VISIBLE);
         }

         this.owner.mainActivity.statusText2.setText("GO");
         this.owner.mainActivity.statusText2.setAnimation(this.owner.mainActivity.pulseAnim);
         this.owner.mainActivity.statusText2.startAnimation(this.owner.mainActivity.pulseAnim);
         this.owner.mainActivity.matchLayout.setVisibility(View.GONE);
         this.owner.mainActivity.drawLayout.setVisibility(View.GONE);
         GameSession.isVibrateOn = true;
         this.owner.mainActivity.rankLabel.setVisibility(View.INVISIBLE);
         if(ConnectionState.matchActive) {
            this.owner.mainActivity.currentUserContainer.setVisibility(View.VISIBLE);
         }

         this.owner.mainActivity.boardView.touchEnabled = true;
         if(this.owner.mainActivity.dealTimer != null) {
            this.owner.mainActivity.dealTimer.cancel();
         }

         this.owner.mainActivity.statusText2.setText("");
         this.owner.mainActivity.statusText2.setVisibility(View.GONE);
         // A pending boolStateE is moved over to boolStateD, so D is set only if E was set when
         // the countdown ran out.
         if(GameConfig.boolStateE) {
            GameConfig.boolStateD = true;
            GameConfig.boolStateE = false;
         }

         this.owner.mainActivity.layoutPlayers();
      } else if(this.owner.mainActivity.bonusPoints >= 1) {
         // A "0" is always prepended, so 3 shows as "03".
         this.owner.mainActivity.statusText2.setText("0" + String.valueOf(this.owner.mainActivity.bonusPoints));
         this.owner.mainActivity.statusText2.setAnimation(this.owner.mainActivity.pulseAnim);
         this.owner.mainActivity.statusText2.startAnimation(this.owner.mainActivity.pulseAnim);
      }

   }
}
