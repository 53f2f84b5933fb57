/*
 * Updates the countdown label on the tutorial screen reached through TutorialCountdownTask,
 * according to the value of secondsLeft. At 0 it shows the moving-tournament message, sends a
 * "TPR" request and resets ConnectionState. At -1 it cancels the timer and closes the screen. Any
 * other value is shown as a count of seconds.
 */
package com.welritia.solitairemarathon;

import android.content.res.Resources;
import android.widget.TextView;

import org.json.JSONObject;

class TournamentCountdownTask implements Runnable {

  final TutorialCountdownTask task;

  TournamentCountdownTask(TutorialCountdownTask tutorialcountdowntask) {
	  this.task = tutorialcountdowntask;
  }

  @Override
  public void run() {
      if (this.task.tutorial.secondsLeft == 0) {
    	  TextView timeView = this.task.tutorial.settournamenttime;
          Resources resources = this.task.tutorial.getResources();
          String s = resources.getString(R.string.moving_tournament_message);
          // The resource text marks with "##" where the word goes.
          String s1 = s.replace("##", "Go");
          timeView.setText(s1);
          
          try {
              JSONObject jsonData = new JSONObject();
              jsonData.put("id", GameSession.userId);
              JSONObject socketObject = new JSONObject();
              socketObject.put("data", jsonData);
              socketObject.put("en", "TPR");
              ServerConnector.emitEvent("req", socketObject);
              
              // Runs only if the request was emitted without an exception.
              ConnectionState.reset();
          } catch (Exception e) {
              e.printStackTrace();
          }
          
      } else {
          if (this.task.tutorial.secondsLeft == -1) {
              this.task.tutorial.timer.cancel();
              this.task.tutorial.finish();
          } else {
              String s = SPreferenceManager.marathonTournamentStrings.get("20");

              // For secondsLeft 5 the label reads string 20, a space, 5, a space, then string 21.
              this.task.tutorial.settournamenttime.setText((new StringBuilder()).append(s).append(" ").append(this.task.tutorial.secondsLeft).append(" ").append(SPreferenceManager.marathonTournamentStrings.get("21")).toString());
          }
      }
  }
}
