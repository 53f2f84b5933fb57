/*
 * Shows a small screen for renaming the player's team, prefilled with the label currently shown by
 * Activity_Team. It lays out its views against the screen height, and on confirm sends a TM_EDIT
 * request with the team id and trimmed name through ServerConnector. A static handler built around
 * TeamRenameHandlerCallback is registered as the connection's event handler in onResume, so server
 * events reach it while this screen is in front. The cancel button closes the screen.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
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

public class Activity_editTeamName extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static so other code can reach the current instance's handler; it is rebuilt in onResume
	 * whenever it is null.
	 */
	public static Handler handler;

	RelativeLayout mainContainer;
	ImageView backgroundImage;
	TextView ribbonText;
	EditText noteInput;
	LinearLayout buttonContainer;
	Button exitButton;
	Button cancelButton;

	String teamName;

	/**
	 * Own ServerConnector instance, used in onResume to point events back at this activity and its
	 * handler.
	 */
	ServerConnector connection;

	private void initViews() {

		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImage = (ImageView) findViewById(R.id.backgroundImageHolder);
		noteInput = (EditText) findViewById(R.id.txtNote);
		ribbonText = (TextView) findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
		exitButton = (Button) findViewById(R.id.btnExit);
		cancelButton = (Button) findViewById(R.id.btnCancel);

	}

	private void createHandler() {

		handler = new Handler(new TeamRenameHandlerCallback(this));

	}

	private void setListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void applyScreenLayout() {

		// Sizes scale a 1280-pixel design height, with integer division rounding down. At a 1920
		// height the container is 525 by 900 and each button 120 high and 360 wide.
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
		ribbonParams.height = 80 * exitBtnParams.height / 80;
		ribbonParams.width = 400 * ribbonParams.height / 80;
		ribbonText.setTypeface(SPreferenceManager.getTypeface());
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomingHeight * 34
				/ 1280);
		ribbonText.setText(SPreferenceManager.popupTextStrings.get("19"));

		// Reads the current team name straight from Activity_Team's label, so that label must
		// already exist; its text becomes the starting value of the field.
		teamName = Activity_Team.teamNameLabel.getText().toString();

		noteInput.setText(teamName);

		String text = SPreferenceManager.headingStrings.get("13").toUpperCase();
		exitButton.setText(text);

		// Either label longer than 9 characters shrinks both buttons to the background top margin,
		// 22*h/1280 px, which relies on that margin being set above.
		if (SPreferenceManager.headingStrings.get("13").length() > 9
				|| SPreferenceManager.popupTextStrings.get("26").length() > 9) {
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					bckImgParams.topMargin);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					bckImgParams.topMargin);

		}
		cancelButton.setText(SPreferenceManager.popupTextStrings.get("26").toUpperCase());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnExit:

			// The raw text must be at least 4 characters and not blank, but only the trimmed text
			// is sent; '  ab' passes the length check and is submitted as 'ab'.
			if (noteInput.getText().toString().length() >= 4
					&& !noteInput.getText().toString().trim()
							.equalsIgnoreCase("")) {

				// Errors building or sending the request are only logged.
				try {

					JSONObject dataJson = new JSONObject();
					dataJson.put("team_id", Activity_Team.teamId);
					dataJson.put("name", noteInput.getText().toString().trim());

					JSONObject reqJSON = new JSONObject();
					reqJSON.put("data", dataJson);
					reqJSON.put("en", "TM_EDIT");
					ServerConnector.emitEvent("req", reqJSON);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// On rejection the message comes from messageStrings entry 48 and the field is
				// cleared; the return keeps the screen open.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage(SPreferenceManager.messageStrings.get("48"));
				noteInput.setText("");
				alertDialog.setPositiveButton("ok",
						new FocusTeamNameOnClickListener(this));
				alertDialog.create().show();
				return;
			}
			// After a send the screen is not closed here.
			break;

		case R.id.btnCancel:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_editteamname);
		// The connector must exist before onResume runs, since onResume writes to it.
		connection = new ServerConnector();
		createHandler();
		initViews();
		setListeners();

		applyScreenLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (handler == null)
			createHandler();

		// Each time the screen returns to the front, this registers the activity as the
		// connector's parent and app context and routes its events to this handler.
		connection.parentActivity = this;
		ServerConnector.appContext = this;
		connection.setEventHandler(handler);
	}

}
