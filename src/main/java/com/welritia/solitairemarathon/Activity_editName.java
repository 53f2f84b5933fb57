/*
 * Shows a small screen where the player edits their display name, prefilled from
 * GameSession.playerName. onCreate loads the layout, finds the views, attaches the click listener
 * and then sizes everything against the current screen height. The confirm button validates the
 * text, stores the trimmed name in GameSession and through SPreferenceManager, sends an editName
 * request over ServerConnector and posts a message to the dashboard's handler. The cancel button
 * just closes the screen.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Activity_editName extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout mainContainer;
	ImageView backgroundImage;
	TextView ribbonText;
	EditText noteInput;
	LinearLayout buttonContainer;
	Button exitButton;
	Button cancelButton;

	/**
	 * Must run right after setContentView, since every other method here reads these fields and
	 * would hit a null view otherwise.
	 */
	private void initViews() {

		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImage = (ImageView) findViewById(R.id.backgroundImageHolder);
		noteInput = (EditText) findViewById(R.id.txtNote);
		ribbonText = (TextView) findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
		exitButton = (Button) findViewById(R.id.btnExit);
		cancelButton = (Button) findViewById(R.id.btnCancel);

	}

	private void setListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void applyScreenLayout() {

		// Every size below scales a value designed for a 1280-pixel-tall screen, and integer
		// division rounds each result down. For a 1920-pixel height the container becomes
		// 350*1920/1280 = 525 high and 600*525/350 = 900 wide, keeping its 600:350 shape.
		int incomingHeight = SPreferenceManager.screenHeight;
		int incomingWidth = SPreferenceManager.screenWidth;
		// main container layout
		ViewGroup.LayoutParams mainParams = mainContainer.getLayoutParams();
		mainParams.height = 350 * incomingHeight / 1280;
		mainParams.width = 600 * mainParams.height / 350;

		// background params
		RelativeLayout.LayoutParams bckImgParams = (RelativeLayout.LayoutParams) backgroundImage
				.getLayoutParams();
		bckImgParams.topMargin = 22 * incomingHeight / 1280;

		// note edit text
		RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) noteInput
				.getLayoutParams();
		editTextParams.topMargin = 40 * incomingHeight / 1280;
		editTextParams.width = 480 * editTextParams.topMargin / 40;

		noteInput.setTypeface(SPreferenceManager.getTypeface());
		noteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomingHeight * 34
				/ 1280);

		// buttons container layout
		RelativeLayout.LayoutParams btnContainerParams = (RelativeLayout.LayoutParams) buttonContainer
				.getLayoutParams();
		btnContainerParams.bottomMargin = 50 * incomingHeight / 1280;

		// exit button layout
		LinearLayout.LayoutParams exitBtnParams = (LinearLayout.LayoutParams) exitButton
				.getLayoutParams();
		exitBtnParams.height = 80 * incomingHeight / 1280;
		exitBtnParams.width = 240 * exitBtnParams.height / 80;
		exitButton.setTypeface(SPreferenceManager.getTypeface());
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomingHeight * 34
				/ 1280);
		exitButton.setPadding(0, 0, 0, 8 * exitBtnParams.height / 80);

		LinearLayout.LayoutParams noBtnParams = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		noBtnParams.height = 80 * incomingHeight / 1280;
		noBtnParams.width = 240 * noBtnParams.height / 80;
		cancelButton.setTypeface(SPreferenceManager.getTypeface());
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomingHeight
				* 34 / 1280);
		cancelButton.setPadding(0, 0, 0, 8 * noBtnParams.height / 80);

		RelativeLayout.LayoutParams ribbonParams = (RelativeLayout.LayoutParams) ribbonText
				.getLayoutParams();
		// The ribbon reuses the button height, so at a 1280 height it is 80 high and 400 wide.
		ribbonParams.height = 80 * exitBtnParams.height / 80;
		ribbonParams.width = 400 * ribbonParams.height / 80;
		ribbonText.setTypeface(SPreferenceManager.getTypeface());
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomingHeight * 34
				/ 1280);
		ribbonText.setText(SPreferenceManager.popupTextStrings.get("19"));

		noteInput.setText(GameSession.playerName);

		// Names longer than 13 characters are cut to their first 13 before display, so a
		// 20-character name shows only its first 13; shorter names are shown whole.
		if (GameSession.playerName.length() > 0) {

			String txt = GameSession.playerName.toString();
			int end = Math.min(txt.length(), 13);
			noteInput.setText(txt.substring(0, end));
		}

		String text = SPreferenceManager.headingStrings.get("13").toUpperCase();
		exitButton.setText(text);

		// When either button label exceeds 9 characters, both buttons drop to the background's top
		// margin as text size: 22*h/1280 instead of 34*h/1280, or 22 px rather than 34 px at a
		// 1280 height. This reads the margin set above, so it must stay after that assignment.
		if (SPreferenceManager.headingStrings.get("13").length() > 9
				|| SPreferenceManager.popupTextStrings.get("26").length() > 9) {
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, bckImgParams.topMargin);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					bckImgParams.topMargin);
		}
		cancelButton.setText(SPreferenceManager.popupTextStrings.get("26").toUpperCase());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnExit:

			// Only input that is not blank after trimming passes; whitespace-only text falls to
			// the 'Please enter Username' alert, which also clears the field.
			if (noteInput.getText().toString().length() >= 0
					&& !noteInput.getText().toString().trim()
							.equalsIgnoreCase("")) {

				// The untrimmed text may hold only ASCII letters, digits, dots, spaces and
				// hyphens; anything else shows an alert and returns with the screen left open.
				if (noteInput.getText().toString().matches("[0-9a-zA-Z. -]*")) {

					// notifies the dashboard of the new name
					Message msg = new Message();
					msg.what = 210;
					// Leading and trailing spaces are dropped before the name is stored, saved and
					// sent, so ' Ann ' becomes 'Ann'.
					GameSession.playerName = noteInput.getText().toString()
							.trim();
					SPreferenceManager.setGuestName(GameSession.playerName);

					// A JSON failure is only logged; the local name and the dashboard message
					// still go ahead.
					try {
						JSONObject dataJson = new JSONObject();
						dataJson.put("name", GameSession.playerName);

						JSONObject reqJSON = new JSONObject();
						reqJSON.put("data", dataJson);
						reqJSON.put("en", "editName");
						ServerConnector.emitEvent("req", reqJSON);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The message is posted only after the name is saved, so the dashboard sees
					// the updated GameSession.playerName; with no dashboard handler the update is
					// simply not posted.
					if (Dashboard_Activity.messageHandler != null)
						Dashboard_Activity.messageHandler.sendMessage(msg);
				} else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							this);
					alertDialog.setTitle("Alert");
					alertDialog
							.setMessage("special characters not allowed in username");
					alertDialog.setPositiveButton("ok",
							new FocusNameOnClickListener(this));
					alertDialog.create().show();
					return;
				}
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("Please enter Username");
				noteInput.setText("");
				alertDialog.setPositiveButton("ok",
						new EditNameFocusListener(this));
				alertDialog.create().show();
				return;
			}

		// With no break above, a successful save falls through to here, so the screen closes after
		// the update; the rejection paths return first and keep it open.
		case R.id.btnCancel:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_editname);
		// initViews must precede setListeners and applyScreenLayout, which both use the fields it
		// fills.
		initViews();
		setListeners();
		applyScreenLayout();
	}

}
