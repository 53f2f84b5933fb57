/*
 * A tournament introduction screen with an image, a message and a time label, all sized relative
 * to the screen height. onCreate looks up the views, starts a countdown that sets secondsLeft to 7
 * and runs a TutorialCountdownTask every second on a new Timer, and then applies the layout and
 * fonts.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

public class Activity_tournament_tutorial extends BaseActivity {
	TextView msg,settournamenttime;
	TextView unlocktext;
	/**
	 * Reset to 7 by startCountdown before the task is scheduled.
	 */
	int secondsLeft = 0;
	Timer timer;

	// Scales a size designed for a 1280px-high screen to the current screen height.
	public float scaleDimension(int fontSize) {
		int newFontSize = (SPreferenceManager.screenHeight * fontSize) / 1280;
		return newFontSize;
	}

	private void applyLayout() {
		int h = SPreferenceManager.screenHeight;
		FrameLayout.LayoutParams paramsFrame = (android.widget.FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame))
				.getLayoutParams();
		paramsFrame.height = (573 * h) / 1280;
		paramsFrame.width = (paramsFrame.height * 720) / 573;
		paramsFrame.topMargin = (20 * h) / 1280;		
				
		FrameLayout.LayoutParams paramsImage = (android.widget.FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.tournamentImage))
				.getLayoutParams();
		// With h = 1280 the image is 375 tall and 375*500/375 = 500 wide.
		paramsImage.height = (375 * h) / 1280;
		paramsImage.width = (paramsImage.height * 500) / 375;
		paramsImage.bottomMargin = (34 * h) / 1280;
		
		FrameLayout.LayoutParams paramsmsg = (android.widget.FrameLayout.LayoutParams) msg
				.getLayoutParams();
		paramsmsg.height = (50 * h) / 1280;
		paramsmsg.width = (paramsmsg.height * 660) / 50;
		paramsmsg.bottomMargin = (80 * h) / 1280;
		
		FrameLayout.LayoutParams paramsTournamentTime = (android.widget.FrameLayout.LayoutParams) settournamenttime
		.getLayoutParams();
		paramsTournamentTime.height = (30 * h) / 1280;
		paramsTournamentTime.width = (paramsTournamentTime.height * 660) / 30;
		// The time label's bottom margin equals the message's height.
		paramsTournamentTime.bottomMargin = paramsmsg.height;

		
		
		unlocktext = (TextView) findViewById(R.id.txtImgRibbon);
		unlocktext.setText(SPreferenceManager.tournamentStrings.get("1"));
		FrameLayout.LayoutParams paramsTitle = (android.widget.FrameLayout.LayoutParams) findViewById(
				R.id.txtImgRibbon).getLayoutParams();
		paramsTitle.height = (90 * h) / 1280;
		paramsTitle.width = (paramsTitle.height * 536) / 90;		
		// Raises the ribbon by the frame's top margin, so the two overlap.
		paramsTitle.topMargin = -paramsFrame.topMargin;
		unlocktext.setPadding(0, (10 * h) / 1280, 0, 0);
		
		applyFonts();

	}
	
	private void applyFonts(){
		
		msg.setTypeface(SPreferenceManager.getTypeface());
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(20));
		
		settournamenttime.setTypeface(SPreferenceManager.getTypeface());
		settournamenttime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));

		unlocktext.setTypeface(SPreferenceManager.getTypeface());
		unlocktext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));

	}

	public void startCountdown() {
		secondsLeft = 7;
		timer = new Timer();
		// The first run is immediate and later runs come every 1000 ms on the timer's own thread,
		// not the UI thread.
		timer.scheduleAtFixedRate(new TutorialCountdownTask(this), 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournament_tutorial);

		// The time label and the message are looked up before the countdown starts, because the
		// first task run is immediate.
		settournamenttime = (TextView) findViewById(R.id.settournamenttime);

		msg = (TextView) findViewById(R.id.message);
		msg.setText(SPreferenceManager.marathonTournamentStrings.get("19"));
		startCountdown();
		// Runs after the views are found, because applyLayout and applyFonts dereference msg and
		// settournamenttime.
		applyLayout();
		
	}

}
