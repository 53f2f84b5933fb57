/*
 * A screen offering either a "magic" action or a close button, showing the current
 * GameSession.magicCount with thousands grouping. Choosing magic sets GameSession.isAdFree and
 * closes; the close button only closes. The static isShowing flag is true from the start of
 * onCreate to onDestroy. The static handler wraps an ActivityStuckMessageHandler and is rebuilt in
 * onResume when null. showReconnectDialog shows a blocking progress dialog, but only once onCreate
 * has created it and while the activity is not finishing.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import app.media.SoundManager;

public class Activity_stuck extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView  closeButton;
	private FrameLayout magicButton;
	private TextView magicCountView;
	ProgressDialog reconnectDialog;
	private TextView messageView;
	/**
	 * Static, so it is shared across instances; this file never clears it.
	 */
	public static Handler handler;
	/**
	 * Set before super.onCreate and cleared in onDestroy, so it reflects whether an instance is
	 * between those two calls.
	 */
	public static boolean isShowing = false;
	final void showReconnectDialog() {
    	// Does nothing before onCreate creates the dialog or while the activity is finishing.
    	if(reconnectDialog!=null && !this.isFinishing()){
    	reconnectDialog.setMessage("Reconnecting...");

		reconnectDialog.setIndeterminate(true);

		// Not cancelable, so the user cannot dismiss the dialog themselves.
		reconnectDialog.setCancelable(false);
    	reconnectDialog.show();
    	}
    }
	
	// Scales a size designed for a 1280px-high screen to the current screen height.
	public float scaleDimension(int fontSize) {
		int newFontSize = (SPreferenceManager.screenHeight * fontSize) / 1280;
		return newFontSize;
	}
	
	private void applyLayout(){

		int h = SPreferenceManager.screenHeight;
		FrameLayout.LayoutParams paramsFrame = (android.widget.FrameLayout.LayoutParams)((FrameLayout)findViewById(R.id.firstFrame)).getLayoutParams();
		paramsFrame.height = (573 * h) / 1280;
		paramsFrame.width = (paramsFrame.height * 720)/573;
		
		// titleView is first assigned here; applyFonts, called at the end of this method, depends
		// on it.
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(SPreferenceManager.messageStrings.get("42"));
		FrameLayout.LayoutParams paramsTitle = (android.widget.FrameLayout.LayoutParams)titleView.getLayoutParams();
		paramsTitle.height = (50 * h) / 1280;
		paramsTitle.width = (paramsTitle.height * 600)/50;

		// messageView must already be set, which onCreate does before calling applyLayout.
		FrameLayout.LayoutParams paramsmsg = (android.widget.FrameLayout.LayoutParams)messageView.getLayoutParams();
		paramsmsg.height = (100 * h) / 1280;
		paramsmsg.width = (paramsmsg.height * 650)/100;
		paramsmsg.bottomMargin = (60 * h) / 1280;
		
		FrameLayout.LayoutParams paramsMagic = (android.widget.FrameLayout.LayoutParams)findViewById(R.id.stuck_magic).getLayoutParams();
		paramsMagic.height = (85 * h) / 1280;
		paramsMagic.width = (paramsMagic.height * 325)/85;
		paramsMagic.bottomMargin = (80 * h) / 1280;
		
		FrameLayout.LayoutParams paramsClose = (android.widget.FrameLayout.LayoutParams)((ImageView)(findViewById(R.id.stuck_close))).getLayoutParams();
		// Square close button, 80/1280 of the screen height: 80px at h = 1280, 120px at h = 1920.
		paramsClose.width = paramsClose.height = (80 * h) / 1280;
		
		applyFonts();
	}
	
	private void applyFonts(){
		titleView.setTypeface(SPreferenceManager.getTypeface());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(36));
		messageView.setTypeface(SPreferenceManager.getTypeface());
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));
		messageView.setText(SPreferenceManager.messageStrings.get("43"));
		
		TextView text = (TextView)findViewById(R.id.txtMagics);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));
		
	}
	
    public void setupImmersiveMode() {
        // A new handler is created on each call, replacing any earlier one.
        handler=new Handler(new ActivityStuckMessageHandler(this));
    }
	
	@Override
	public void onClick(View v) {
		// The sound plays for every click, whichever view was clicked.
		SoundManager.playButton();
		if (v.getId() == R.id.stuck_magic) {
			GameSession.isAdFree = true;
			finish();
		} 
		if (v.getId() == R.id.stuck_close) {
			finish();
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isShowing  = true;
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.act_stuck);
		magicButton = (FrameLayout) findViewById(R.id.stuck_magic);
		messageView = (TextView)findViewById(R.id.message);
		closeButton = (ImageView) findViewById(R.id.stuck_close);
		
		magicCountView  = (TextView) findViewById(R.id.txtMagics);
		magicButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		// The pattern only adds grouping, so 1234567 prints as "1,234,567" using the default
		// locale's separator, with no decimal places.
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

		magicCountView.setText(formatter.format(GameSession.magicCount) + " " + SPreferenceManager.dashboardStrings.get("1"));
		// Created before setupImmersiveMode, so handler messages that call showReconnectDialog
		// find a dialog to show.
		reconnectDialog = new ProgressDialog(this);
		
		setupImmersiveMode();
		applyLayout();
		
	}
	@Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (handler == null)
			setupImmersiveMode();
	
	}
	
}
