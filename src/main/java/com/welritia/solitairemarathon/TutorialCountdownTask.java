/*
 * Timer task that decrements the tutorial's secondsLeft on the timer thread, then posts a
 * TournamentCountdownTask to the UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class TutorialCountdownTask extends TimerTask 
{
	
	final Activity_tournament_tutorial tutorial;

    TutorialCountdownTask(Activity_tournament_tutorial tutorial) 
    {
        this.tutorial = tutorial;
    }


    @Override
    public void run() 
    {
    	tutorial.secondsLeft--;
    	tutorial.runOnUiThread(new TournamentCountdownTask(this));
    }
}
