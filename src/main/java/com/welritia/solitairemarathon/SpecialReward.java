/*
 * Shows a one-off reward popup built from ServerConnector.pendingWbbData, then sends a claim
 * request and closes when the button is pressed. onCreate binds the views, sizes them from the
 * shared screen dimensions, fills texts from the server text tables and consumes the pending data.
 * onResume and onPause start and stop a pulsing animation on the image holder.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.Logger;

/**
 * Screen that shows the pending "wbb" reward from ServerConnector and claims it with a "GWBB"
 * request.
 */
public class SpecialReward extends BaseActivity implements View.OnClickListener {

	FrameLayout mainContainer;
	RelativeLayout imageHolder;
	RelativeLayout backgroundHolder;
	TextView leftText;
	TextView middleText;
	TextView rightText;

	TextView claimButton;

	Animation scaleUpDownAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.special_reward);

		// Views are bound before listeners and layout because both dereference these fields.
		initializeViews();

		setListeners();

		layoutViews();

		scaleUpDownAnimation = AnimationUtils.loadAnimation(this, R.anim.danka);

		try {
			// If pendingWbbData is null or lacks the keys, the exception is logged and the middle
			// and right texts keep their layout defaults; the claim and title texts below are
			// still set.
			JSONObject data = ServerConnector.pendingWbbData.getJSONObject("data");

			// Cleared as soon as the data object is read, so a failure further down still discards
			// it and a second launch finds null.
			ServerConnector.pendingWbbData = null;

			String socialName = data.getString("name");
			int wbbMagic = data.getInt("magic");

			// Text "30" has <n> replaced by the name and is cut at the first <bs>, keeping the
			// part before it; a missing entry throws and is caught with the rest.
			middleText.setText(SPreferenceManager.popupTextStrings.get("30").replace("<n>", socialName).split("<bs>")[0]);
			// Shows the magic amount followed by text "1", so 50 becomes "50 " plus that text.
			rightText.setText(wbbMagic + " " + SPreferenceManager.dashboardStrings.get("1"));

		} catch (Exception exception) {
			Logger.info("SpecialReward", "EXP == " + exception);
			exception.printStackTrace();
		}

		claimButton.setText(SPreferenceManager.popupTextStrings.get("29"));
		leftText.setText(SPreferenceManager.headingStrings.get("22"));
	}

	private void initializeViews() {
		mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
		imageHolder = (RelativeLayout) findViewById(R.id.dolaDola);
		backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		leftText = (TextView) findViewById(R.id.imgTitleBar);
		middleText = (TextView)findViewById(R.id.txtNoteMiddel);
		rightText = (TextView)findViewById(R.id.txtFreeMagic); // magic

		claimButton = (TextView)findViewById(R.id.txtClaimButton);
	}

	private void setListeners() {
		claimButton.setOnClickListener(this);

	}

	private void layoutViews() {
		// Sizes scale from a 720x1280 reference with integer division. At height 1920 the
		// background becomes 1185 tall and 960 wide with a -15 top margin, and the claim button
		// becomes 105 by 615.
		int mainH = SPreferenceManager.screenHeight, mainW = SPreferenceManager.screenWidth;

		// Params are edited in place before the first layout pass, so no setLayoutParams call is
		// needed.
		ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
		params.height = mainH;
		params.width = mainW;

		RelativeLayout.LayoutParams topvalue = (RelativeLayout.LayoutParams) backgroundHolder.getLayoutParams();
		topvalue.height = mainH * 790 / 1280;
		topvalue.width = topvalue.height * 640 / 790;
		topvalue.topMargin = mainH * -10 / 1280;

		topvalue = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
		topvalue.height = mainH * 60 / 1280;
		topvalue.width = topvalue.height * 330 / 60;
		topvalue.rightMargin = mainW * 140 / 720;
		leftText.setPadding(0, mainH * 6 / 1280, 0, 0);


		topvalue = (RelativeLayout.LayoutParams) rightText.getLayoutParams();

		topvalue.bottomMargin  = mainH * 50 / 1280;
		topvalue.leftMargin =  mainW * 220 / 720;

		topvalue = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
		topvalue.height = mainH * 70 / 1280;
		topvalue.width = topvalue.height * 410 / 70;
		topvalue.rightMargin = mainW * 104 / 720;
		claimButton.setPadding(0, mainH * 10 / 1280, 0, 0);

		int noteTextSize = mainH * 30 / 1280;
		int claimTextSize = mainH * 18 / 1280;
		int countTextSize = mainH * 24 / 1280;


		// Sizes are in raw pixels, so they follow screen height rather than the user's font scale;
		// at a height of 1920 the title gets 27 px and the note and button 45 px.
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, claimTextSize);
		middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, noteTextSize);
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainH * 60 / 1280);
		claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, noteTextSize);

		leftText.setTypeface(SPreferenceManager.getTypeface());
		middleText.setTypeface(SPreferenceManager.getTypeface());
		rightText.setTypeface(SPreferenceManager.getTypeface());
		claimButton.setTypeface(SPreferenceManager.getTypeface());
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.txtClaimButton:
				try {
					JSONObject data = new JSONObject();

					JSONObject request = new JSONObject();
					request.put("data", data);
					// An empty data object is sent; if building or sending throws, the error is
					// ignored and the screen stays open.
					request.put("en", "GWBB");
					JSONArray requestArray = new JSONArray();
					requestArray.put(request);

					ServerConnector.emitEvent("req", request);
					finish();
				} catch (Exception ignored) {

				}

				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping on pause and restarting on resume keeps the pulse running only while the screen
		// is visible.
		imageHolder.clearAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageHolder.startAnimation(scaleUpDownAnimation);
	}

}
