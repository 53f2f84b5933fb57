/*
 * A confirmation screen shown during a match, reached with a user id, an opponent id and a seconds
 * count in its intent extras. onCreate reads those extras, starts a PlaytimeCountdownTask on the
 * Timer once a second, and sizes every view from the screen height. The quit button sends message
 * 207 to MainActivity's handler and emits three server requests (RFTW, AFPR, gameEndTimer); the
 * continue button emits CFPR. The static handler wraps a PlaytimeFinishHandler for this instance.
 * It is created in onResume, and both finish and onDestroy clear it and cancel the timer.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONObject;
import app.media.SoundManager;

public class Activity_playtimeAreyousure extends BaseActivity implements View.OnClickListener{
	TextView Quite, noletscontinue;
	TextView msg;
	private Timer timer;
	TextView unlocktext;
	String userId;
	String opponentId;
	
	/**
	 * Filled from the "time" extra before the timer starts, so the countdown task's first run sees
	 * the real value.
	 */
	int secondsLeft = 0;
	
	/**
	 * Static, so it is shared by every instance; it points at whichever instance last resumed
	 * while it was null.
	 */
	public static Handler handler;

	
	// Scales a size designed for a 1280px-high screen to the current screen height.
	public float scaleDimension(int fontSize) {
		// The integer division truncates before the float is returned: a 1920px screen with 30
		// gives 57600/1280 = 45, and a 1000px screen gives 30000/1280 = 23.
		int newFontSize = (SPreferenceManager.screenHeight * fontSize) / 1280;
		return newFontSize;
	}
	
	private void applyFonts(){
		msg.setTypeface(SPreferenceManager.getTypeface());
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));		
		noletscontinue.setTypeface(SPreferenceManager.getTypeface());
		noletscontinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));
		Quite.setTypeface(SPreferenceManager.getTypeface());
		Quite.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));
		unlocktext.setTypeface(SPreferenceManager.getTypeface());
		unlocktext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));
		
	}
	private void applyLayout(){
		int w = SPreferenceManager.screenWidth;
		int h = SPreferenceManager.screenHeight;
		FrameLayout.LayoutParams paramsFrame = (android.widget.FrameLayout.LayoutParams)((FrameLayout)findViewById(R.id.firstFrame)).getLayoutParams();
		// Heights are fractions of a 1280px design height and widths keep the design aspect ratio:
		// with h = 1280 the frame is 573 tall and 573*720/573 = 720 wide.
		paramsFrame.height = (573 * h) / 1280;
		paramsFrame.width = (paramsFrame.height * 720)/573;
		paramsFrame.topMargin = (20 * h) / 1280;
		
		FrameLayout.LayoutParams paramsmsg = (android.widget.FrameLayout.LayoutParams)msg.getLayoutParams();
		paramsmsg.height = (120 * h) / 1280;
		paramsmsg.width = (paramsmsg.height * 500)/120;
		paramsmsg.bottomMargin = paramsmsg.height;
		
		FrameLayout.LayoutParams paramsnoletscontinue = (android.widget.FrameLayout.LayoutParams)noletscontinue.getLayoutParams();
		paramsnoletscontinue.height = (84 * h) / 1280;
		paramsnoletscontinue.width = (paramsnoletscontinue.height * 300)/64;
		paramsnoletscontinue.topMargin = (80 * h) / 1280;
		noletscontinue.setPadding((10 * w) / 720, 0, (10 * w) / 720, (5 * h) / 1280);
		
		FrameLayout.LayoutParams paramsQuote = (android.widget.FrameLayout.LayoutParams)Quite.getLayoutParams();
		paramsQuote.height = (57 * h) / 1280;
		paramsQuote.width = (paramsQuote.height * 207)/57;
		// The quit button's bottom margin mirrors the continue button's top margin, so the two are
		// spaced symmetrically.
		paramsQuote.bottomMargin = paramsnoletscontinue.topMargin;
		
		// unlocktext is first assigned here, which is why applyFonts can only be called at the end
		// of this method.
		unlocktext = (TextView) findViewById(R.id.txtImgRibbon);
		unlocktext.setText(SPreferenceManager.headingStrings.get("1"));
		FrameLayout.LayoutParams paramsTitle = (android.widget.FrameLayout.LayoutParams)unlocktext.getLayoutParams();
		paramsTitle.height = (90 * h) / 1280;
		paramsTitle.width = (paramsTitle.height * 536)/90;		
		// The negative margin equals the frame's top margin, so the ribbon is raised by the amount
		// the frame was pushed down.
		paramsTitle.topMargin = -paramsFrame.topMargin;
		unlocktext.setPadding(0, (10 * h) / 1280, 0, 0);
		applyFonts();
    	
	}
	   
	
	@Override
	public void finish() {
		super.finish();
		// The timer and the static handler are released here as well as in onDestroy; cancelTimer
		// nulls the timer, so the second call does nothing.
		cancelTimer();
		handler = null;
	}
	  @Override
	public void onClick(View v) {
		// The sound plays for any click, before the view id is checked.
		SoundManager.playButton();
		switch (v.getId()) {
		case R.id.Quite:{
			
			// Each request is in its own try block, so an exception while building or sending one
			// does not stop the rest. Every payload has the form {"data": {...}, "en": code} and
			// is emitted on the "req" event.
			try {
				Message msg = new Message();
				msg.what = 207;
				MainActivity.handler.sendMessage(msg);
				
				JSONObject intent = new JSONObject();
				
				intent.put("userId", userId);
				intent.put("tournamentId",SessionState.lastMessage);
				
				JSONObject sendMessage = new JSONObject();
				
				sendMessage.put("data", intent);
				sendMessage.put("en", "RFTW");
				
				ServerConnector.emitEvent("req",sendMessage);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				
				JSONObject intent = new JSONObject();
				
				intent.put("userId", userId);
				intent.put("rUserId",opponentId);
				
				JSONObject sendMessage = new JSONObject();
				
				sendMessage.put("data", intent);
				sendMessage.put("en", "AFPR");
				
				ServerConnector.emitEvent("req",sendMessage);
				GameSession.isRequestSent = true;
				// finish only schedules the close, so the gameEndTimer request and the music flag
				// below still run.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try {
				JSONObject intent = new JSONObject();
				
				intent.put("msg", "check");
				intent.put("result", "lose");
				intent.put("screen", "none");
				
				JSONObject sendMessage = new JSONObject();
				
				sendMessage.put("data", intent);
				sendMessage.put("en", "gameEndTimer");

				ServerConnector.emitEvent("req",sendMessage);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			GameSession.isMusicOn = false;
			break;}
			
		case R.id.noletscontinue:{
			try {
				
				JSONObject intent = new JSONObject();
				
				intent.put("userId", userId);
				intent.put("rUserId",opponentId);
				
				JSONObject sendMessage = new JSONObject();
				
				sendMessage.put("data", intent);
				sendMessage.put("en", "CFPR");
				
				ServerConnector.emitEvent("req",sendMessage);
				
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Called again outside the try, so the screen closes even when building or sending
			// CFPR throws.
			finish();
			break;}
	}}
	public void setupImmersiveMode() {

        // The first run is immediate (delay 0) and later runs follow every 1000 ms on the timer
        // thread. timer must already be non-null, which onCreate ensures.
        timer.scheduleAtFixedRate(new PlaytimeCountdownTask(this), 0, 1000);

    }
	final void cancelTimer() {
		try {
			if (timer != null) {
				timer.cancel();

				timer = null;
			
			
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_playtimeareyousure);
		msg = (TextView)findViewById(R.id.message);
		timer = new Timer();
		
		Quite = (TextView)findViewById(R.id.Quite);
		Quite.setText(SPreferenceManager.messageStrings.get("36"));
		noletscontinue = (TextView)findViewById(R.id.noletscontinue);
		noletscontinue.setText(SPreferenceManager.messageStrings.get("35"));
		
		// getExtras() must be non-null. A missing "time" key makes getInt return 0.
		userId = getIntent().getExtras().getString("id");
		
		opponentId = getIntent().getExtras().getString("oid");
		
		secondsLeft = getIntent().getExtras().getInt("time");
		
		setupImmersiveMode();
		Quite.setOnClickListener(this);
		noletscontinue.setOnClickListener(this);
		applyLayout();
		msg.setText(SPreferenceManager.messageStrings.get("74"));
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		cancelTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The handler is created only when it is null, so an existing one left by another instance
		// is kept.
		if(handler==null)
    		handler = new Handler(new PlaytimeFinishHandler(this));
	}


}
