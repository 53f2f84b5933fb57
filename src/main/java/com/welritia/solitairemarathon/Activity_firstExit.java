/*
 * Shows the exit prompt that asks whether the player wants to end the current game or keep
 * playing. onCreate finds the three tappable views, fills the message with HTML built from popup
 * strings, sizes the layout against the screen height and creates a static handler around
 * ExitScreenHandler. Each tap plays the button sound, adjusts GameSession flags and closes the
 * screen; ending the game also sends a gameEndTimer request. The handler is cleared in onDestroy
 * and rebuilt in onResume when null.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_firstExit extends BaseActivity implements
		View.OnClickListener {
	private TextView letsGoButton;
	private TextView messageText;
	private TextView endGameButton;
	private TextView ribbonText;
	ImageView closeButton;

	private void applyScreenLayout() {

		// Any failure while sizing, such as a missing string or view, is logged and the rest of
		// the layout is skipped, leaving the layout file's own sizes in place.
		try {

			int incomingWidth = SPreferenceManager.screenWidth;
			int incomingHeight = SPreferenceManager.screenHeight;

			FrameLayout.LayoutParams mainContainerParams = (FrameLayout.LayoutParams) findViewById(
					R.id.firstFrame).getLayoutParams();
			// Sizes scale a 1280-pixel design height and keep each view's aspect ratio. At a 1920
			// height the frame is 573*1920/1280 = 859 high and 859*720/573 = 1079 wide.
			mainContainerParams.height = (incomingHeight * 573) / 1280;
			mainContainerParams.width = (mainContainerParams.height * 720) / 573;
			mainContainerParams.topMargin = (20 * incomingHeight) / 1280;

			FrameLayout.LayoutParams msgTextParams = (FrameLayout.LayoutParams) messageText
					.getLayoutParams();
			msgTextParams.width = ((160 * incomingHeight) / 1280) * 600
					/ 160;
			msgTextParams.height = (160 * incomingHeight) / 1280;
			msgTextParams.topMargin = (80 * incomingHeight) / 1280;

			FrameLayout.LayoutParams letsgoParams = (FrameLayout.LayoutParams) letsGoButton
					.getLayoutParams();
			letsgoParams.width = ((122 * incomingHeight) / 1280) * 372 / 122;
			letsgoParams.height = (122 * incomingHeight) / 1280;
			letsgoParams.topMargin = (70 * incomingHeight) / 1280;
			letsGoButton.setPadding(0, 0, 0, (10 * incomingHeight) / 1280);

			FrameLayout.LayoutParams cancelParams = (FrameLayout.LayoutParams) endGameButton
					.getLayoutParams();
			cancelParams.width = (73 * incomingHeight) / 1280 * 226
					/ 73;
			cancelParams.height = (73 * incomingHeight) / 1280;
			cancelParams.bottomMargin = (60 * incomingHeight) / 1280;

			// Side padding scales against a 720-pixel reference width, the only width-based value
			// here.
			endGameButton.setPadding((5 * incomingWidth) / 720, 0,
					(5 * incomingWidth) / 720, (10 * incomingHeight) / 1280);

			FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton
					.getLayoutParams();
			closeParams.width = (80 * incomingHeight) / 1280 * 80
					/ 80;
			closeParams.height = (80 * incomingHeight) / 1280;
			// Negative top margins on the close button and the ribbon shift them upward by
			// 20*h/1280.
			closeParams.topMargin = -((20 * incomingHeight) / 1280);

			// The ribbon view is looked up here rather than in onCreate, so it is only set once
			// this method runs.
			ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
			ribbonText.setText(SPreferenceManager.headerStrings.get("1"));
			FrameLayout.LayoutParams ribbontextParams = (FrameLayout.LayoutParams) ribbonText
					.getLayoutParams();
			ribbontextParams.height = (90 * incomingHeight) / 1280;
			ribbontextParams.width = (90 * incomingHeight) / 1280 * 536
					/ 90;
			ribbontextParams.topMargin = -(20 * incomingHeight) / 1280;

			ribbonText.setPadding(0, (10 * incomingHeight) / 1280, 0, 0);
			float headidTXTSize = (30 * incomingHeight) / 1280;
			float imgSize = (28 * incomingHeight) / 1280;
			messageText.setTypeface(SPreferenceManager.getTypeface());
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headidTXTSize);
			letsGoButton.setTypeface(SPreferenceManager.getTypeface());
			letsGoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, headidTXTSize);
			letsGoButton.setText(SPreferenceManager.popupTextStrings.get("100"));
			endGameButton.setTypeface(SPreferenceManager.getTypeface());
			String string = "";
			String text = SPreferenceManager.popupTextStrings.get("33");
			string += text;
			int length = string.length();
			endGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, imgSize);

			// The end-game label shrinks with its length: over 14 characters uses 20*h/1280, 11 to
			// 14 uses 25*h/1280, and shorter labels keep 28*h/1280. A 12-character label at a 1280
			// height gets 25 px.
			if (length > 14) {

				headidTXTSize = (20 * incomingHeight) / 1280;
				endGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						headidTXTSize);

			} else if (length > 10) {

				headidTXTSize = (25 * incomingHeight) / 1280;
				endGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						headidTXTSize);

			}

			ribbonText.setTypeface(SPreferenceManager.getTypeface());
			ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, imgSize);
		} catch (Exception e) {
			Logger.debug("Activity_firstExit", "setScreenRes == EXP == " + e);
			e.printStackTrace();
		}

	}

	public static Handler handler;

	/**
	 * Creates the static handler bound to this activity; it is called from onCreate and from
	 * onResume when the handler was cleared.
	 */
	public void setupImmersiveMode() {
		handler = new Handler(new ExitScreenHandler(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.endgame:
			try {
				JSONObject data = new JSONObject();
				// The animation flag is cleared before the request goes out and the inventory flag
				// after it, then the screen closes; a JSON failure skips the close.
				data.put("status ", "on");

				JSONObject reqJSON = new JSONObject();
				reqJSON.put("data", data);
				reqJSON.put("en", "gameEndTimer");
				GameSession.isCardAnimation = false;
				ServerConnector.emitEvent("req", reqJSON);
				GameSession.isInventoryLoaded = false;
				SoundManager.playButton();
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.letsgo:

			// A hint that was showing is cleared and recorded as pending in GameConfig instead.
			if (ConnectionState.hintShown == true) {
				GameConfig.pendingHint = true;
				ConnectionState.hintShown = false;
			}

			GameSession.isCardAnimation = true;
			GameSession.isInventoryLoaded = false;
			GameSession.isCardAnimation = true;
			SoundManager.playButton();
			// Continuing marks the session ad-free as well as enabling card animation.
			GameSession.isAdFree = true;
			finish();
			break;
		case R.id.btn_closeEx:
			// Closing only resets the inventory flag, without touching card animation or the
			// ad-free flag.
			GameSession.isInventoryLoaded = false;
			SoundManager.playButton();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exitlayout);
		letsGoButton = (TextView) findViewById(R.id.letsgo);
		endGameButton = (TextView) findViewById(R.id.endgame);
		closeButton = (ImageView) findViewById(R.id.btn_closeEx);
		// A missing string 33 only leaves the end-game label unset; the rest of onCreate still
		// runs.
		try {
			endGameButton.setText(SPreferenceManager.popupTextStrings.get("33").toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}

		messageText = (TextView) findViewById(R.id.message);

		letsGoButton.setOnClickListener(this);
		endGameButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Popup string 101 holds an <m> placeholder that is swapped for string 10 wrapped in a
		// colored font tag. The result is shown under string 102 after a line break, all rendered
		// as HTML.
		String highlightTag = "<font color='#FFFC8B'>"
				+ SPreferenceManager.popupTextStrings.get("10") + "</font>";
		try {
			String stellarString = SPreferenceManager.popupTextStrings.get("101");
			messageText.setText(Html.fromHtml(SPreferenceManager.popupTextStrings.get("102")
					+ "<br>" + stellarString.replace("<m>", highlightTag)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Layout must run after every view above is looked up; the handler is created last.
		applyScreenLayout();
		setupImmersiveMode();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handler keeps other code from posting to a destroyed screen;
		// onResume rebuilds it.
		handler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (handler == null)
			setupImmersiveMode();
	}

}
