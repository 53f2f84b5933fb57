/*
 * Applies one player's score update from a JSON message to MainActivity. It stores the score,
 * rebuilds a copy of all scores sorted high to low and updates that player's label. If the new
 * score is held by no one else, it slides each player's container to the horizontal slot for that
 * player's rank. Any error is printed and swallowed.
 */
package com.welritia.solitairemarathon;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import app.media.Logger;

class ScoreUpdateRunnable implements Runnable {
   final MainActivity activity;
   final String json;

   ScoreUpdateRunnable(MainActivity activity, String json) {
      this.activity = activity;
      this.json = json;
   }

   @Override
   public void run() {
      try {
         JSONObject response = new JSONObject(this.json);
         Logger.debug("MainActivity", "score  " + response);
         // "gI" is the player index used in positionList, cardLabels and frameContainers; "sc" is
         // the new score.
         int playerIndex = response.getJSONObject("data").getInt("gI");
         int score = response.getJSONObject("data").getInt("sc");
         this.activity.redoStack.clear();
         this.activity.positionList.set(playerIndex, score);
         // redoStack becomes every score sorted from high to low; for example [30, 50, 40] becomes
         // [50, 40, 30].
         this.activity.redoStack.addAll(this.activity.positionList);
         Collections.sort(this.activity.redoStack);
         Collections.reverse(this.activity.redoStack);
         MainActivity.cardLabels[playerIndex].setText("" + score);
         MainActivity.cardLabels[playerIndex].invalidate();
         // The animation runs only when no other player has the same score.
         if(Collections.frequency(this.activity.redoStack, Integer.valueOf(score)) == 1) {
            // ranks already given to a player, so equal scores get distinct places
            ArrayList<Integer> usedRanks = new ArrayList<>();

            for(int index = 0; index < this.activity.positionList.size(); ++index) {
               // The starting rank is the first index of this player's score in the sorted list.
               int rank = this.activity.redoStack.indexOf(this.activity.positionList.get(index));
               int occurrence = 1;

               // While the rank is already taken, the loop calls indexOfNthMatch with an
               // occurrence count that starts at 2 and rises by one each time. For example, scores
               // [40, 50, 40] sort to [50, 40, 40]. The first player takes rank 1, so the third
               // player's first lookup also gives 1 and moves on to occurrence 2.
               for(; usedRanks.contains(rank); rank = this.activity.indexOfNthMatch(this.activity.redoStack, occurrence, this.activity.positionList.get(index))) {
                  ++occurrence;
               }

               usedRanks.add(Integer.valueOf(rank));
               if(rank != -1) {
                  // The offset is the distance from the container's current absolute left to the
                  // stored slot position cardWidths[rank].
                  int offset = this.activity.cardWidths[rank] - this.activity.getAbsoluteLeft(this.activity.frameContainers[index]);
                  this.activity.frameContainers[index].animate().translationX(offset);
                  Logger.debug("MainActivity", "animateUsers: anim1 " + offset + "   getAbsoluteLeft(userContainer[i]) : " + this.activity.getAbsoluteLeft(this.activity.frameContainers[index]));
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
