/*
 * Shows a head-to-head match screen between the player and a friend, built from the JSON passed in
 * the intent's DATA extra. populateUsers reads both profiles from data.you and data.comp, displays
 * names, pictures and flags, and copies the ids and URLs into GameSession. onCreate then emits an
 * FPR request for the pair, hides the cancel button and starts a one-second timer with a count of
 * 10. A static handler around HeadToHeadMessageHandler receives server events once onResume
 * registers it. Cancel closes the screen and sends a CFPR request; the back button is ignored.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_frd_headtohead extends BaseActivity implements
		View.OnClickListener {
	public static Handler handler;
	private ImageView userImage;
	private ImageView opponentImage;
	private ImageView userFlag;
	private ImageView opponentFlag;
	String userId, rUserId;
	
	/**
	 * Shared display settings for all four images: cached in memory and on disk, scaled exactly,
	 * corners rounded by 10.
	 */
	private DisplayImageOptions options;
	
	Timer refreshTimer;
	/**
	 * Count handed to the timer task; startCountdown resets it to 10.
	 */
	int timerCount = 0;
	String extraText;
	private ServerConnector connection;
	ProgressDialog dialog;

	private TextView ribbonText, vsText, coinText, coinsText;

	private MagicTextView userNameText, opponentNameText;
	private TextView cancelButton;

	final void showReconnectDialog() {
		// A new dialog is created only when none exists yet, so an existing one is reused and
		// the dialog stays non-null.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
		}
		// Showing is skipped while the activity is finishing, since a dialog cannot be shown on a
		// window that is going away.
		if (dialog != null && !isFinishing()) {
			dialog.setMessage("Reconnecting...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	private void setHeaderTexts() {

		// Called at the end of populateUsers. It also sets cancelButton's typeface, so
		// cancelButton must already be found, as onCreate does before calling populateUsers.
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		vsText = (TextView) findViewById(R.id.txtCenterVS);
		coinText = (TextView) findViewById(R.id.h2h2_coin);
		coinsText = (TextView) findViewById(R.id.h2h2_coins);
		vsText = (TextView) findViewById(R.id.txtCenterVS);

		ribbonText.setText(SPreferenceManager.headerStrings.get("4"));
		ribbonText.setTypeface(SPreferenceManager.getTypeface());

		vsText.setText(SPreferenceManager.popupTextStrings.get("21").toUpperCase());

		coinText.setTypeface(SPreferenceManager.getTypeface());
		coinsText.setTypeface(SPreferenceManager.getTypeface());
		vsText.setTypeface(SPreferenceManager.getTypeface());
		cancelButton.setTypeface(SPreferenceManager.getTypeface());

	}

	public void setupImmersiveMode() {

		handler = new Handler(new HeadToHeadMessageHandler(this));

	}

	/**
	 * Every field is read with getJSONObject or getString, so a missing key throws JSONException.
	 * That exception is only logged and skips the rest, including the header texts.
	 */
	public void populateUsers(String buddyJson) {

		try {
			JSONObject result = new JSONObject(buddyJson);

			String name_comp = result.getJSONObject("data")
					.getJSONObject("comp").getString("un");

			String userComImgUrl = result.getJSONObject("data")
					.getJSONObject("comp").getString("pp");
			String userComCountryFlag = result.getJSONObject("data")
					.getJSONObject("comp").getString("countryFlag");

			rUserId = result.getJSONObject("data").getJSONObject("comp")
					.getString("_id");

			// Only the first space-separated word is shown, so 'Ann Lee' appears as 'Ann'.
			opponentNameText.setText(name_comp.split(" ")[0]);
			opponentNameText.setTypeface(null, Typeface.BOLD);
			opponentNameText.setTypeface(SPreferenceManager.getTypeface());
			opponentNameText.setStroke(1.0f, Color.BLACK);

			GameSession.friendsList = "";

			String name_you = result.getJSONObject("data")
					.getJSONObject("you").getString("un");

			userNameText.setText(name_you.split(" ")[0]);
			userNameText.setTypeface(null, Typeface.BOLD);
			userNameText.setTypeface(SPreferenceManager.getTypeface());
			userNameText.setStroke(1.0f, Color.BLACK);

			String userCountryFlag = result.getJSONObject("data")
					.getJSONObject("you").getString("countryFlag");
			String userImgUrl = result.getJSONObject("data")
					.getJSONObject("you").getString("pp");

			userId = result.getJSONObject("data").getJSONObject("you")
					.getString("_id");

			// Picture paths without https are treated as relative and prefixed with the base URL;
			// flag paths are always prefixed.
			if (!userImgUrl.contains("https"))
				userImgUrl = UserDataKeys.baseUrlKey + userImgUrl;

			// GameSession keeps the opponent's full name in friendsList, the player's picture URL
			// in lastMessage and the opponent's picture URL in gender.
			GameSession.friendsList = name_comp;

			GameSession.lastMessage = userImgUrl;
			GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + userCountryFlag;

			if (userComImgUrl.contains("https"))
				GameSession.gender = userComImgUrl;
			else
				GameSession.gender = UserDataKeys.baseUrlKey + userComImgUrl;

			GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + userComCountryFlag;

			ImageLoader.getInstance().displayImage(userImgUrl, userImage, options);
			ImageLoader.getInstance().displayImage(GameSession.gender, opponentImage, options);
			ImageLoader.getInstance().displayImage(GameSession.opponentFlagUrl, opponentFlag, options);
			ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl, userFlag, options);

			setHeaderTexts();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String dataJson;

	/**
	 * A cancelled Timer cannot schedule new tasks, so any previous timer is cancelled and
	 * replaced. The task runs immediately and then every 1000 ms, with the count reset to 10.
	 */
	public void startCountdown() {

		if (refreshTimer == null) {
			refreshTimer = new Timer();
		} else {
			refreshTimer.cancel();
			refreshTimer = new Timer();
		}

		timerCount = 10;

		refreshTimer.scheduleAtFixedRate(new HeadToHeadTimerTask(this), 0, 1000);
	}

	/**
	 * Left empty, so the back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {

		SoundManager.playButton();

		switch (v.getId()) {
		case R.id.frd_btn_cancel:

			// The screen is finished first and the CFPR request for the same pair is sent
			// afterwards; a JSON failure is only logged.
			finish();

			try {
				JSONObject dataJson = new JSONObject();
				dataJson.put("userId", userId);
				dataJson.put("rUserId", rUserId);

				JSONObject reqJSON = new JSONObject();
				reqJSON.put("data", dataJson);
				reqJSON.put("en", "CFPR");
				ServerConnector.emitEvent("req", reqJSON);
			} catch (Exception e) {

				e.printStackTrace();

			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSession.isChallengeOpen = false;

		setContentView(R.layout.acti_frd_headtohead);
		cancelButton = (TextView) findViewById(R.id.frd_btn_cancel);
		userImage = (ImageView) findViewById(R.id.frd_user);
		userFlag = (ImageView) findViewById(R.id.frd_user_flag);
		opponentImage = (ImageView) findViewById(R.id.frd_opp_user);
		opponentFlag = (ImageView) findViewById(R.id.frd_opp_flag);

		cancelButton.setText(SPreferenceManager.popupTextStrings.get("26"));
		userNameText = (MagicTextView) findViewById(R.id.h2hUserName);
		opponentNameText = (MagicTextView) findViewById(R.id.h2hOUserName);
		cancelButton.setOnClickListener(this);

		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.cacheInMemory(true);
		b.cacheOnDisk(true);
		b.imageScaleType(ImageScaleType.EXACTLY);
		b.considerExifParams(true);
		b.displayer(new RoundedBitmapDisplayer(10));
		options = b.build();

		// populateUsers must run after the views and image options above exist, because it writes
		// to those views and loads images with these options.
		Bundle bundle = getIntent().getExtras();
		dataJson = bundle.getString("DATA");

		populateUsers(dataJson);

		setupImmersiveMode();

		Logger.debug("Activity_frd_headtohead", "FAcebook Frd::::::::::::::::");
		connection = new ServerConnector();

		cancelButton.setVisibility(View.VISIBLE);

		dialog = new ProgressDialog(this);

		GameSession.isCardAnimation = true;
		RequestKeys.emptyText = "";

		// The FPR request uses userId and rUserId filled in by populateUsers; if parsing failed
		// before they were read, they are still null.
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("userId", userId);
			dataJson.put("rUserId", rUserId);

			JSONObject reqJSON = new JSONObject();
			reqJSON.put("data", dataJson);
			reqJSON.put("en", "FPR");
			ServerConnector.emitEvent("req", reqJSON);
		} catch (Exception e) {

			e.printStackTrace();

		}

		// The cancel button ends onCreate hidden.
		cancelButton.setVisibility(View.INVISIBLE);

		GameSession.isInGame = true;
		startCountdown();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling the timer stops its task from running after the screen is gone.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The static handler is rebuilt only if null. This activity and its handler are then
		// registered with the connector, which onCreate must have created.
		if (handler == null)
			setupImmersiveMode();
		connection.parentActivity = this;
		ServerConnector.appContext = this;
		connection.setEventHandler(handler);

	}
}
