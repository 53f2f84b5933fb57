/*
 * Shows MainActivity's draw countdown on the UI thread after each MatchTimerTask tick, in a mode
 * chosen by GameSession.isInviteSent. With an invite pending it writes rankText, the count and a
 * suffix into timerView and timeValueLabel. When the count drops below zero it clears the invite,
 * cancels drawTimer and restores the player layout. Otherwise it shows a zero-padded count or GO
 * with a pulse. Below zero it cancels drawTimer, sets ConnectionState.timerRunning and posts
 * ShowViewsRunnable.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import app.media.Logger;

class MatchTimerUiUpdater implements Runnable {
   final MatchTimerTask task;

   MatchTimerUiUpdater(MatchTimerTask task) {
      this.task = task;
   }

   public void run() {
      if(GameSession.isInviteSent) {
         Logger.debug("MainActivity", "DrawMatch------timer_count ");
         MainActivity activity = this.task.activity;
         // timeValueLabel is looked up again on every tick in this mode, so it points at the
         // current rematchtime view.
         activity.timeValueLabel = (TextView)activity.findViewById(R.id.rematchtime);
         MainActivity.timerView.setTextSize(15.0F);
         this.task.activity.extraLabel.setVisibility(View.VISIBLE);
         // Only a count of exactly 1 also shows the overlay; every other count from 0 up takes the
         // next branch.
         if(this.task.activity.drawCountdown == 1) {
            Logger.debug("MainActivity", "DrawMatch------timer_count11 ");
            MainActivity.overlayContainer.setVisibility(View.VISIBLE);
            TextView label = this.task.activity.extraLabel;
            CharSequence text = (CharSequence)SPreferenceManager.playStrings.get("10");
            label.setText(text);
            label = MainActivity.timerView;
            text = this.task.activity.rankText + " " + this.task.activity.drawCountdown + " " + this.task.activity.dateText;
            label.setText(text);
            label = this.task.activity.timeValueLabel;
            text = this.task.activity.rankText + " " + this.task.activity.drawCountdown + " " + this.task.activity.dateText;
            label.setText(text);
            this.task.activity.scoreValueLabel.setVisibility(View.GONE);
         } else if(this.task.activity.drawCountdown > -1) {
            Logger.debug("MainActivity", "DrawMatch------timer_count22 ");
            TextView label = this.task.activity.extraLabel;
            CharSequence text = (CharSequence)SPreferenceManager.playStrings.get("10");
            label.setText(text);
            label = MainActivity.timerView;
            // timerView gets a fixed " seconds" suffix here while timeValueLabel keeps dateText; a
            // count of 5 gives "<rankText> 5 seconds".
            text = this.task.activity.rankText + " " + this.task.activity.drawCountdown + " seconds";
            label.setText(text);
            label = this.task.activity.timeValueLabel;
            text = this.task.activity.rankText + " " + this.task.activity.drawCountdown + " " + this.task.activity.dateText;
            label.setText(text);
            this.task.activity.scoreValueLabel.setVisibility(View.GONE);
         } else {
            Logger.debug("MainActivity", "DrawMatch------timer_count33 ");
            // Below zero the invite countdown ends: both labels show 0, and clearing isInviteSent
            // sends any later tick into the other mode.
            ConnectionState.timerRunning = true;
            TextView label = MainActivity.timerView;
            CharSequence text = this.task.activity.rankText + " 0 " + this.task.activity.dateText;
            label.setText(text);
            label = this.task.activity.timeValueLabel;
            text = this.task.activity.rankText + " 0 " + this.task.activity.dateText;
            label.setText(text);
            GameSession.isInviteSent = false;
            if(this.task.activity.drawTimer != null) {
               this.task.activity.drawTimer.cancel();
            }

            this.task.activity.layoutPlayers();
            this.task.activity.centerLabel.setVisibility(View.VISIBLE);
            this.task.activity.frameContainers[0].setVisibility(View.VISIBLE);
            this.task.activity.frameContainers[1].setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps previewFrame's space in the layout when not
            // refreshing.
            if(GameSession.isRefreshing) {
               this.task.activity.previewFrame.setVisibility(View.VISIBLE);
            } else {
               this.task.activity.previewFrame.setVisibility(View.INVISIBLE);
            }
         }
      } else {
         String countText;
         // Counts of 2, 1 and any other positive value all show as "0" plus the count, so 2 shows
         // "02"; only 2 also hides the overlay.
         if(this.task.activity.drawCountdown == 2) {
            MainActivity.overlayContainer.setVisibility(View.GONE);
            TextView label = MainActivity.timerView;
            StringBuilder builder = new StringBuilder();
            countText = builder.append("0").append(String.valueOf(this.task.activity.drawCountdown)).toString();
            label.setText(countText);
         } else if(this.task.activity.drawCountdown == 1) {
            TextView label = MainActivity.timerView;
            StringBuilder builder = new StringBuilder();
            countText = builder.append("0").append(String.valueOf(this.task.activity.drawCountdown)).toString();
            label.setText(countText);
         } else if(this.task.activity.drawCountdown == 0) {
            TextView label = MainActivity.timerView;
            countText = "GO";
            label.setText(countText);
         } else if(this.task.activity.drawCountdown > 0) {
            TextView label = MainActivity.timerView;
            StringBuilder builder = new StringBuilder();
            countText = builder.append("0").append(String.valueOf(this.task.activity.drawCountdown)).toString();
            label.setText(countText);
         } else {
            if(this.task.activity.drawTimer != null) {
               this.task.activity.drawTimer.cancel();
            }

            ConnectionState.timerRunning = true;
            MainActivity.overlayContainer.setVisibility(View.VISIBLE);
            GameSession.isInGame = false;
            // isInGame is already false at this point, so this block in effect only clears
            // isPurchased.
            if(GameSession.isPurchased) {
               GameSession.isInGame = false;
               GameSession.isPurchased = false;
            }

            (new Handler()).postDelayed(new ShowViewsRunnable(this), 1500L);
            // ShowViewsRunnable was posted 1500 ms out on a Handler bound to this UI thread's
            // looper; returning here skips the pulse used by the other cases.
            return;
         }

         // Shared by the zero and positive cases: the pulse is restarted so each new value
         // animates.
         MainActivity.timerView.setAnimation(this.task.activity.pulseAnim);
         MainActivity.timerView.startAnimation(this.task.activity.pulseAnim);
      }

   }
}
