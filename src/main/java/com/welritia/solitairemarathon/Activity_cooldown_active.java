/*
 * Shows a cooldown countdown before a tournament can start, with options to start anyway or spend
 * magic wands. onCreate reads the "DATA" extra as JSON, sets the world and US flags from its type
 * and starts a java.util.Timer that runs CooldownTimerTask once per second. The start button sends
 * TPR_world, US_TPR_world or TPR depending on those flags, and the start-now frame sends one of
 * three magic-wand requests, accepted at most once every 20 seconds. A static Handler and
 * ServerConnector registration connect server events to this screen, as onResume shows. The close
 * button and onDestroy both cancel the timer.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

import app.media.SoundManager;

public class Activity_cooldown_active extends BaseActivity implements View.OnClickListener {

	private ImageView closeButton;
	private TextView startTournamentButton;
	TextView cooldownTimeText;
	private TextView haveMagicText;
	boolean isUS = false;
	/**
	 * Created in onCreate before startTimer is called. It is cancelled on close and in onDestroy,
	 * and a cancelled Timer cannot be scheduled again.
	 */
	Timer timer;
	/**
	 * Whole seconds of the server's cooldown timer; startTimer copies it into remainingSeconds.
	 */
	private int totalSeconds;
	private long timerMillis;
	int remainingSeconds = 0;
	private String requestData;
	ProgressDialog progressDialog;
	public static Handler handler = null;
	private ServerConnector server;

	TextView titleText,txtNote1,txtTitleUse,titleStartNew,txtNote4,txtTitleCosts,label;
	ProgressBar progressBar;
	FrameLayout cooldownFrame, startNowFrame, playNowFrame;
	TextView imgStartNew, txtTitleYouHave;
	
	final void showReconnecting() {
		// Shows the dialog only when it exists and the screen is not finishing;
		// setCancelable(false) keeps the back key from closing it.
		if(progressDialog!= null)
		if (!isFinishing()) {
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	private void showWaiting(){
		if(progressDialog != null)
		if(!isFinishing()){
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void bindTexts(){
		startTournamentButton.setText(SPreferenceManager.messageStrings.get("49"));
		txtTitleYouHave.setText(SPreferenceManager.messageStrings.get("57"));
		imgStartNew.setText(SPreferenceManager.messageStrings.get("55"));
		titleStartNew.setText(SPreferenceManager.messageStrings.get("58"));
		txtNote1.setText(SPreferenceManager.messageStrings.get("53"));
		txtTitleUse.setText(SPreferenceManager.messageStrings.get("54"));
		txtNote4.setText(SPreferenceManager.messageStrings.get("76"));
		txtTitleCosts.setText(SPreferenceManager.messageStrings.get("56"));
	}
	
	/**
	 * Scales every view from a 720x1280 design, using screen height for most sizes and screen
	 * width for some margins. This method also looks up several text fields that bindTexts writes
	 * to, so it must run before bindTexts.
	 */
	private void applyLayout(){
		
		int height = SPreferenceManager.screenHeight;
		int width = SPreferenceManager.screenWidth;
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playNowFrame.getLayoutParams();
		params.height = 537 * height / 1280;
		params.width = 700 * params.height / 537;
		
		// Looked up directly because the txtNote1 field is not assigned until later in this
		// method. Its width is 240/700 of the play-now frame computed just above.
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) findViewById(R.id.txtNote1).getLayoutParams();
		params2.width = 240 * params.width / 700;
		
		
		titleStartNew = (TextView) findViewById(R.id.TitleStartNew);
		params = (FrameLayout.LayoutParams) titleStartNew.getLayoutParams();
		params.topMargin = 140 * height / 1280;
		params.rightMargin = 14 * width / 720;
		params.leftMargin = 14 * height / 720;
		titleStartNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * height / 1280);
		
		params = (FrameLayout.LayoutParams) startTournamentButton.getLayoutParams();
		params.topMargin = 80 * height / 1280;
		
		params = (FrameLayout.LayoutParams) cooldownFrame.getLayoutParams();
		params.height = 500 * height / 1280;
		params.width = 700 * params.height / 500;
		
		params = (FrameLayout.LayoutParams) findViewById(R.id.imgDividerLine).getLayoutParams();
		params.height = 203 * height / 1280;
		params.width = 36 * width / 720;
		
		params = (FrameLayout.LayoutParams) findViewById(R.id.ContainerInner).getLayoutParams();
		// Uses the cooldown frame height set a few lines earlier, so this line must stay after it.
		// At a height of 1280 that height is 500, which gives a width of 620.
		params.width = 620 * cooldownFrame.getLayoutParams().height / 500; 
		
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) findViewById(R.id.ContainerLeft).getLayoutParams();
		// Evaluated left to right: at a height of 1920, 570*1920/1280 = 855, and 855*280/570 = 420
		// px wide. The right margin is then 420*30/280 = 45.
		params3.width = 570 * height / 1280 * 280 / 570;
		params3.rightMargin = params3.width * 30 / 280;
		
		 params3 = (LinearLayout.LayoutParams) findViewById(R.id.RoundProgressContainer).getLayoutParams();
		 params3.topMargin =  30 * height / 1280;
		
		 params3 = (LinearLayout.LayoutParams) findViewById(R.id.RoundProgressContainer2).getLayoutParams();
		 params3.width =  160 * height / 1280;
		 params3.height = params3.width;
	
		params = (FrameLayout.LayoutParams) findViewById(R.id.imgBack).getLayoutParams();
		params.width = 120 * height / 1280;
		params.height = params.width;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.leftSideContainer).getLayoutParams();
		params3.width = 570 * height / 1280 * 280 / 570;
		params3.leftMargin = params3.width * 30 / 280;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleUse).getLayoutParams();
		params3.rightMargin = 8 * width / 720;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.imgMagicWand).getLayoutParams();
		params3.height = 33 * height / 1280;
		params3.width = params3.height;
		
		 params3 = (LinearLayout.LayoutParams) startNowFrame.getLayoutParams();
		 params3.topMargin = 20 * height / 1280 ;
		 params3.bottomMargin =  20 * height / 1280 ;
		 
		 params = (FrameLayout.LayoutParams) findViewById(R.id.imgStartNew).getLayoutParams();
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.CostContainer).getLayoutParams();
		params3.bottomMargin =  8 * height / 1280 ;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleCosts).getLayoutParams();
		params3.rightMargin = 8 *  width / 720;
	
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.imgMagicWand2).getLayoutParams();
		params3.height = 33 * height / 1280;
		params3.width = params3.height;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.txtMagicCount).getLayoutParams();
		params3.rightMargin = 8 *  width / 720;
		params3.leftMargin = 8 *  width / 720;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleYouHave).getLayoutParams();
		params3.rightMargin = 8 *  width / 720;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.imgMagicWand3).getLayoutParams();
		params3.height = 33 * height / 1280;
		params3.width = params3.height;
		
		params3 = (LinearLayout.LayoutParams) findViewById(R.id.txtHaveMagic).getLayoutParams();
		params3.leftMargin = 8 *  width / 720;
		params3.rightMargin = 8 * width / 720;
		
		params = (FrameLayout.LayoutParams) findViewById(R.id.imgRibbon).getLayoutParams();
		params.height = 90 * height / 1280;
		params.width = 500 * params.height / 90;
		
		params = (FrameLayout.LayoutParams) findViewById(R.id.title).getLayoutParams();
		params.topMargin = 10 * height / 1280;
		
		params = (FrameLayout.LayoutParams) findViewById(R.id.btn_cooldown_close).getLayoutParams();
		params.height = 80 * height / 1280;
		params.width = params.height;
		
		
		// Text sizes are in raw pixels: 26 and 24 px on a 1280-px screen, or 39 and 36 px on a
		// 1920-px screen.
		int mediumSize = 26 * height / 1280;
		int smallSize = 24 * height / 1280;

		String title = SPreferenceManager.headingStrings.get("8");
		
		titleText.setText(title);
		// The default of 19 exceeds the 18-character limit below. If the heading is missing,
		// length() throws, the error is swallowed and the small size is used.
		int len = 19;
		try{
			len = title.length();
		}catch (Exception e) {
		}
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * height / 1280);
		// Titles longer than 18 characters drop from 30 to 24 px on a 1280 design.
		if(len > 18)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		
		titleText.setTypeface(SPreferenceManager.getTypeface());
		
		// The field is assigned here rather than in onCreate; bindTexts relies on this assignment.
		txtNote1 = (TextView) findViewById(R.id.txtNote1);
		txtNote1.setTextSize(TypedValue.COMPLEX_UNIT_PX,mediumSize);
		txtNote1.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtNote2);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtNote3);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
		txtTitleUse = (TextView) findViewById(R.id.txtTitleUse);
		txtTitleUse.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		txtTitleUse.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtTitleStart);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
		txtNote4 = (TextView) findViewById(R.id.txtNote4);
		txtNote4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		txtNote4.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtNote5);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
		imgStartNew = (TextView) findViewById(R.id.imgStartNew);
		imgStartNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		imgStartNew.setTypeface(SPreferenceManager.getTypeface());
		
		txtTitleCosts = (TextView) findViewById(R.id.txtTitleCosts);
		txtTitleCosts.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		txtTitleCosts.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtMagicCount);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
		txtTitleYouHave = (TextView) findViewById(R.id.txtTitleYouHave);
		txtTitleYouHave.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		txtTitleYouHave.setTypeface(SPreferenceManager.getTypeface());
		
		label = (TextView) findViewById(R.id.txtHaveMagic);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumSize);
		label.setTypeface(SPreferenceManager.getTypeface());
		
	}
	
	/**
	 * Splits whole seconds into zero-padded minutes and seconds: 125 becomes "02:05". Minutes are
	 * not capped, so 3725 becomes "62:05".
	 */
	public String formatTime(int seconds) {
			int minutes = 0, sec = 0;
			try{
		        minutes = seconds / 60;
		        sec = seconds % 60;
			}catch (Exception e) {
				e.printStackTrace();
			}
	       return String.format("%02d:%02d", minutes, sec);
	}
	
	public void setupImmersiveMode() {
		
		handler = new Handler(new CooldownHandlerCallback(this));
	}
	

	public void startTimer() {
		// Resets the countdown to the full cooldown each time the timer starts.
		remainingSeconds = totalSeconds;
		// A delay of 0 runs the task at once, then every 1000 ms at a fixed rate.
		timer.scheduleAtFixedRate(new CooldownTimerTask(this), 0, 1000);
	}

	/**
	 * Realtime of the last accepted start-now click. It starts at 0, so the first click passes
	 * once the device has been up for more than 20 s.
	 */
	long lastStartClick;
	/**
	 * These default to 1. They are replaced by intent extras only when "wt_c" is present, and then
	 * a missing "wt_s" becomes 0.
	 */
	private int wtCost = 1,wtStage = 1;
	private boolean isWorld = false;
	@Override
	public void onClick(View v) {

		SoundManager.playButton();
		
		// World is checked before US, so a world type never reaches the US branch. Both flags come
		// from the same type string, so at most one of them is true.
		if(v.getId() == R.id.btnstartTournament){
			//check whether world or not
			if (isWorld) {
				
				try{
					// World and US requests keep the screen open behind a wait dialog until the
					// server answers through the handler.
					if(!isFinishing())
						showWaiting();
					
					JSONObject order = new JSONObject();
					order.put("id", GameSession.userId);
					order.put("wt_c", wtCost);
					order.put("wt_s", wtStage);
					 
					JSONObject event = new JSONObject();
					event.put("data", order);
					event.put("en", "TPR_world");
					ServerConnector.emitEvent("req", event);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}else if(isUS){
				try{
				if(!isFinishing())
					showWaiting();
				
				JSONObject order = new JSONObject();
				order.put("id", GameSession.userId);
				order.put("wt_c", US_Tour.worldCity);
				order.put("wt_s", US_Tour.worldStar);
				 
				JSONObject event = new JSONObject();
				event.put("data", order);
				event.put("en", "US_TPR_world");
				ServerConnector.emitEvent("req", event);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				
				try {
					JSONObject order = new JSONObject();
					order.put("id", GameSession.userId);
					
					JSONObject event = new JSONObject();
					event.put("data", order);
					event.put("en", "TPR");
					ServerConnector.emitEvent("req", event);//will send event to server
					// The plain tournament request resets ConnectionState, closes the screen at
					// once and returns, so the close and start-now checks below are skipped.
					ConnectionState.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				return;
			}
			// Reached only after a world or US request has been sent.
			ConnectionState.reset();
		}
		if(v.getId() == R.id.btn_cooldown_close){
			// Dismisses any open wait dialog first, so it does not stay attached to a closing
			// activity.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			finish();
			timer.cancel();
		}
			
		//start tournament now with magic wand
	if(v.getId() == R.id.startnow){
		// 10000*2 = 20000 ms. A click at 100000 ms accepts the request, one at 110000 ms is
		// ignored, and one at 121000 ms is accepted again.
		if(SystemClock.elapsedRealtime() - lastStartClick > 10000*2){
			
				lastStartClick = SystemClock.elapsedRealtime();
				showWaiting();
				try {
					
					// Disables the start label until the server responds; nothing in this screen
					// turns it back on.
					imgStartNew.setEnabled(false);
					
					JSONObject order;
					JSONObject event;
					// US takes priority over premium. Premium users send the last world-tour
					// country and city, and everyone else sends only the user id.
					if(isUS){
						order = new JSONObject();
						order.put("id", GameSession.userId);
						order.put("wt_c", US_Tour.worldCity);
						order.put("wt_s", US_Tour.worldStar);
						
						event = new JSONObject();
						event.put("data", order);
						event.put("en", "TPRMagic_US");
						
					}else if(GameSession.isPremium){
						order = new JSONObject();
						order.put("id", GameSession.userId);
						order.put("wt_c", Activity_WorldTour.lastWtCountry);
						order.put("wt_s", Activity_WorldTour.lastWtCity);
						
						event = new JSONObject();
						event.put("data", order);
						event.put("en", "TPRMagic_world");
						
					}else{
						order = new JSONObject();
						order.put("id", GameSession.userId);
						
						event = new JSONObject();
						event.put("data", order);
						event.put("en", "TPRMagic");
					}
					
					ServerConnector.emitEvent("req", event);//ask server to start the tournament with magic wand
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
	}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cooldown);

		titleText = (TextView) findViewById(R.id.title);
		cooldownFrame = (FrameLayout) findViewById(R.id.cooldown);
		playNowFrame = (FrameLayout) findViewById(R.id.playnow);
		startTournamentButton = (TextView) findViewById(R.id.btnstartTournament);
		closeButton = (ImageView) findViewById(R.id.btn_cooldown_close);
		startNowFrame = (FrameLayout) findViewById(R.id.startnow);
		cooldownTimeText = (TextView) findViewById(R.id.settime_cooldown);
		haveMagicText = (TextView) findViewById(R.id.txtHaveMagic);
		progressBar = (ProgressBar) findViewById(R.id.progressTimer);
		
		closeButton.setOnClickListener(this);
		startNowFrame.setOnClickListener(this);
		startTournamentButton.setOnClickListener(this);
		
		server = new ServerConnector();
		setupImmersiveMode();

		// Shows GameSession.magicCount with US grouping as the magic count, e.g. 1234 becomes 1,234.
		String magic = NumberFormat.getNumberInstance(Locale.US).format(GameSession.magicCount);
		haveMagicText.setText(magic);
		
		timer = new Timer();
		playNowFrame.setVisibility(View.GONE);
		cooldownFrame.setVisibility(View.VISIBLE);

		
		// Created before the intent is parsed. showWaiting and showReconnecting still check for
		// null.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		
		
		// If the extras or "DATA" are missing, or the JSON lacks data.type or data.timer, the
		// error is only logged. The timer is then never started, and either flag may stay false.
		try{
			requestData = this.getIntent().getExtras().getString("DATA");
			if(getIntent().hasExtra("wt_c")){
				wtCost = getIntent().getIntExtra("wt_c", 0);
				wtStage = getIntent().getIntExtra("wt_s", 0);
			}
			JSONObject object = new JSONObject(requestData);
			// Compared without case, so "World" and "WORLD" also count as world.
			isWorld = object.getJSONObject("data").getString("type").equalsIgnoreCase("world");
			isUS = object.getJSONObject("data").getString("type").equalsIgnoreCase("US");
			timerMillis = object.getJSONObject("data").getLong("timer");
			
			// Converts milliseconds to whole seconds, dropping any remainder: 90500 ms becomes 90
			// s.
			totalSeconds = (int) (timerMillis / 1000);
			startTimer();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		// Must come after the views are found and before bindTexts, which uses the text fields
		// assigned in applyLayout.
		applyLayout();
		bindTexts();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		// Clearing the static handler makes the next resumed instance build its own. Cancelling
		// the timer stops further countdown ticks.
		handler = null;
		timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes a showing wait dialog when the screen leaves the front; onResume does not reopen
		// it.
		if(progressDialog != null)
			if(progressDialog.isShowing()){
			progressDialog.dismiss();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Recreates the handler if onDestroy of an earlier instance cleared it, so the server
			// never gets a null handler.
			if (handler == null) {
				 setupImmersiveMode();
			}
		server.parentActivity = this;
		ServerConnector.appContext = this;
		server.setEventHandler(handler);
	}

}
