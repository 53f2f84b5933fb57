/*
 * Shows a head-to-head waiting screen with the opponent's first name, a rounded avatar, localized
 * captions and a fading message, plus a back button that is hidden when the screen opens. onCreate
 * binds the views, builds the static Handler, and points a fresh ServerConnector and the static
 * ServerConnector.appContext at this instance. It then fills the views from GameSession and
 * SPreferenceManager. onResume repeats the wiring so server events reach this instance again.
 * GameSession.isInGame is true from onCreate until onDestroy, and leaving through the back button
 * emits a "PRC" request before finishing.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.media.SoundManager;

import org.json.JSONObject;

public class Activity_HeadtoHeadWithWorld extends BaseActivity implements
		View.OnClickListener {

	private ImageView avatarView;
	private MagicTextView opponentNameView;
	private DisplayImageOptions imageOptions;
	private TextView messageText;
	private Animation fadeAnimation;
	public static Handler messageHandler;
	private ServerConnector gameClient;

	ProgressDialog progressDialog;

	TextView backButton;

	/**
	 * Shows a blocking spinner that can't be cancelled. It is skipped when there is no dialog or
	 * the activity is already finishing.
	 */
	final void showReconnecting() {
		if (progressDialog != null && !isFinishing()) {
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void applyLocalizedText() {
		((TextView) findViewById(R.id.txtImgRibbon)).setText(SPreferenceManager.headingStrings.get("4"));
		((TextView) findViewById(R.id.h2h_msg)).setText(SPreferenceManager.messageStrings.get("29"));
		TextView vsTxt = (TextView) findViewById(R.id.txtCenterVS);
		try {
			// A missing entry makes get return null, so toUpperCase throws and the caption falls
			// back to "VS".
			vsTxt.setText(SPreferenceManager.messageStrings.get("21").toUpperCase());
		} catch(Exception e) {
			vsTxt.setText("VS");
		}
		try {
			// An empty string keeps the layout's own caption. A missing entry throws and is only
			// printed, which also leaves the caption unchanged.
			if(!SPreferenceManager.messageStrings.get("22").equalsIgnoreCase(""))
				backButton.setText(String.format("%s", SPreferenceManager.messageStrings.get("22").toUpperCase()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run after onCreate has assigned messageText, opponentNameView and backButton, because
	 * they are used here without null checks.
	 */
	private void applyTypeface() {
		TextView txtCoins = (TextView) findViewById(R.id.h2h2_coin);
		TextView txtPrice = (TextView) findViewById(R.id.txtImgRibbon);
		TextView txtVs = (TextView) findViewById(R.id.txtCenterVS);
		txtPrice.setTypeface(SPreferenceManager.getTypeface());
		messageText.setTypeface(SPreferenceManager.getTypeface());
		opponentNameView.setTypeface(SPreferenceManager.getTypeface());
		txtCoins.setTypeface(SPreferenceManager.getTypeface());
		txtVs.setTypeface(SPreferenceManager.getTypeface());
		((TextView) findViewById(R.id.h2h2_coins)).setTypeface(SPreferenceManager.getTypeface());
		backButton.setTypeface(SPreferenceManager.getTypeface());
	}

	public void setupImmersiveMode() {
		// Each call replaces the static handler, so events are routed through a new
		// HeadToHeadWorldHandler bound to this instance.
		messageHandler = new Handler(new HeadToHeadWorldHandler(Activity_HeadtoHeadWithWorld.this));
	}

	public void updateOpponentView() {
		// Only the first space-separated word is shown, so "Ann Lee" shows as "Ann"; a null
		// playerName throws here.
		String[] nameParts = GameSession.playerName.split(" ");
		opponentNameView.setText(nameParts[0]);
		opponentNameView.setTypeface(null, Typeface.BOLD);
		opponentNameView.setTypeface(SPreferenceManager.getTypeface());
		opponentNameView.setStroke(1.0F, Color.BLACK);
		if (GameSession.isRefreshing) {
			backButton.setVisibility(View.GONE);
		}
		// GameSession.lastMessage is passed as the image URI. imageOptions must already be built,
		// which is why onCreate builds it before calling this method.
		ImageLoader.getInstance().displayImage(GameSession.lastMessage,
				avatarView, imageOptions);
	}

	/**
	 * The body is empty and super is not called, so the system back key does not close this
	 * screen; only the on-screen back button does.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		SoundManager.playButton();
		int viewId = view.getId();
		if (viewId == R.id.h2h_back) {
			// The request and finish() share one try block. If building or emitting the JSON
			// throws, the screen stays open and isRewardReady keeps its value.
			try {
				JSONObject payload = new JSONObject();
				payload.put("id", GameSession.userId);

				JSONObject eventData = new JSONObject();
				eventData.put("data", payload);
				eventData.put("en", "PRC");

				ServerConnector.emitEvent("req", eventData);

				GameSession.isRewardReady = false;
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_2hth);

		avatarView = (ImageView) findViewById(R.id.h2h2_p);
		backButton = (TextView) findViewById(R.id.h2h_back);
		backButton.setOnClickListener(this);
		messageText = (TextView) findViewById(R.id.h2h_msg);
		fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade);
		messageText.startAnimation(fadeAnimation);
		opponentNameView = (MagicTextView) findViewById(R.id.h2h2_pname);

		progressDialog = new ProgressDialog(this);

		gameClient = new ServerConnector();
		setupImmersiveMode();

		gameClient.parentActivity = this;
		ServerConnector.appContext = this;
		gameClient.setEventHandler(messageHandler);

		GameSession.isCardAnimation = true;

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.considerExifParams(true);
		// Images are cached in memory and on disk, scaled to exactly the view size, oriented by
		// their EXIF data and drawn with corners rounded by 10 pixels.
		imageOptions = builder.displayer(new RoundedBitmapDisplayer(10)).build();

		updateOpponentView();
		applyTypeface();
		applyLocalizedText();

		GameSession.isInGame = true;
		// The button is hidden here whatever GameSession.isRefreshing held, so the check in
		// updateOpponentView only matters on later calls.
		backButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GameSession.isInGame = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The handler is rebuilt only when null. Either way, the connector and the shared
		// appContext are pointed back at this instance, since other screens set the same static
		// appContext.
		if (messageHandler == null)
			setupImmersiveMode();

		gameClient.parentActivity = this;
		ServerConnector.appContext = this;
		gameClient.setEventHandler(messageHandler);
	}
}
