/*
 * Shows a feedback form whose question, details and email fields must all hold text before a
 * request goes to the server. onCreate binds views and listeners, creates the progress dialog and
 * connector, fills in the name and email, then sizes the frame, fields and buttons from the stored
 * screen size against a 720x1280 design. onResume wires a static message handler into the
 * connector, and onPause dismisses the dialog and drops the handler, so the handler exists only
 * while the activity is in the foreground. Hints turn red when validation fails and go back to
 * grey after typing in the details field or a tap on a required field.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import app.media.SoundManager;

public class FeedbackForm extends BaseActivity implements View.OnClickListener,
TextWatcher{
	
	private EditText questionField;
	private EditText detailsField;
	private EditText nameField;
	private EditText emailField;
	private Button sendButton;
	private ImageView closeButton;
	/**
	 * Shared static handler. It is created in onResume only when null and cleared in onPause, so
	 * each resume after a pause builds a fresh one.
	 */
	public static Handler handler;
	/**
	 * Created in onCreate, so it is non-null for every later call; showWaiting relies on that.
	 */
	ProgressDialog progressDialog;
	private ServerConnector connection;
	
	/**
	 * Not private, so other code in this package can call it. The null and isFinishing checks keep
	 * it from showing a dialog on an activity that is closing. The dialog is not cancelable, so
	 * Back cannot dismiss it.
	 */
	final void showReconnecting(){
		if(progressDialog != null && !isFinishing()){
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	};
	
	private void showWaiting(){
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
	
	/**
	 * Restores the default hint text and grey color on the three required fields, undoing the red
	 * set by validateFields; the name field has no hint to reset.
	 */
	private void updateHints() {
		detailsField.setHint(SPreferenceManager.popupTextStrings.get("79"));
		detailsField.setHintTextColor(Color.parseColor("#a8a8a8"));
		
		emailField.setHint(SPreferenceManager.popupTextStrings.get("156"));
		emailField.setHintTextColor(Color.parseColor("#a8a8a8"));

		questionField.setHint(SPreferenceManager.popupTextStrings.get("78"));
		questionField.setHintTextColor(Color.parseColor("#a8a8a8"));
	}

	@Override
	public void afterTextChanged(Editable arg0) {	
		// Registered only on the details field, so typing in the other fields does not reset the
		// hints.
		updateHints();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		
		SoundManager.playButton();
		
		switch (v.getId()) {
		case R.id.btnSendUs:
			// validateFields returns true when a field is empty, so the request goes out only when
			// all three required fields hold text.
			if (!validateFields()){
				// The dialog is shown before the request is emitted; onPause is the only place in
				// this class that dismisses it.
				showWaiting();
				sendFeedback();
			}
			break;
			
		case R.id.btnClose:
			finish();
			break;
			
		// Tapping a required field clears any red validation hints.
		case R.id.txtEmail:
		case R.id.txtDetails:
		case R.id.txtQuestion:
			updateHints();
			break;
		}
	}
	
	private void initHandler() {
		handler = new Handler(new FeedbackMessageHandler(this));
	}
	
	private void bindViews(){
		
		questionField = (EditText) findViewById(R.id.txtQuestion);
		detailsField = (EditText) findViewById(R.id.txtDetails);
		nameField = (EditText) findViewById(R.id.txtName);
		emailField = (EditText) findViewById(R.id.txtEmail);
		sendButton = (Button) findViewById(R.id.btnSendUs);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		// Listeners need the views found above, so this call must come after the lookups.
		setListeners();
	}
	
	private void initDialog(){
		progressDialog = new ProgressDialog(this);
		// The connector must exist before onResume, which configures it.
		connection = new ServerConnector();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);
		// Order matters: fillUserFields and layoutViews use the fields bound here, and onResume
		// needs the connector from initDialog.
		bindViews();
		initDialog();
		fillUserFields();
		layoutViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(handler == null)
		initHandler();
		// Points both the instance field and the static context at this activity on every resume,
		// so events reach the current instance.
		connection.parentActivity = this;
		ServerConnector.appContext = this;
		connection.setEventHandler(handler);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog != null && progressDialog.isShowing())
		progressDialog.dismiss();
		// Clearing the static field lets onResume create a new handler next time.
		handler = null;
		
	}
	
	private void sendFeedback(){
		// Builds {"en":"feedback","data":{userId, question, message, username, email}} and emits
		// it under the event name "req".
		try{
			JSONObject content = new JSONObject();
			content.put("userId", GameSession.userId);
			content.put("question", questionField.getText());
			content.put("message", detailsField.getText());
			content.put("username", nameField.getText());
			content.put("email", emailField.getText());

			JSONObject request = new JSONObject();
			request.put("data", content);
			request.put("en", "feedback");
			ServerConnector.emitEvent("req", request);

		}catch (Exception e) {
			// Any exception is printed and otherwise ignored, so the caller gets no failure
			// signal.
			e.printStackTrace();
		}
	}
	
	private void setListeners(){
		sendButton.setOnClickListener(this);
		detailsField.setOnClickListener(this);
		questionField.setOnClickListener(this);
		emailField.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		detailsField.addTextChangedListener(this);
	}

	private void fillUserFields(){
		String email = SPreferenceManager.getSocialEmail();
		// A non-empty social email is filled in and locked; otherwise the field stays editable and
		// must be typed in.
		if(email.length() > 0){
			emailField.setText(email);
			emailField.setEnabled(false);
		}
		// The name always comes from GameSession.playerName and is never editable here.
		nameField.setText(GameSession.playerName);
		nameField.setEnabled(false);
	}

	private void layoutViews(){
		// All sizes scale a 720x1280 design: horizontal values by screenWidth/720, vertical ones
		// by screenHeight/1280. Multiplying before dividing keeps integer precision.
		int screenWidth = SPreferenceManager.screenWidth;
		int screenHeight = SPreferenceManager.screenHeight;
		ViewGroup.LayoutParams params;
		int width;
		int height;
		int margin;

		// Layout frame
		View frameFeedback = (View) findViewById(R.id.frmFeedbackForm);
		params = frameFeedback.getLayoutParams();
		// The frame keeps a 660:650 aspect based on its scaled height; for screenHeight 1920,
		// height = 650*1920/1280 = 975 and width = 975*660/650 = 990.
		height = 650*screenHeight/1280;		
		width = height*660/650;
		params.height = height;
		params.width = width;
		
		// Layout Field 1
		EditText field1 = (EditText) findViewById(R.id.txtQuestion);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) field1.getLayoutParams();
		height = 64*screenHeight/1280;		
		width = height*598/64;
		params1.height = height;
		// For screenWidth 1080, the side margins are 40*1080/720 = 60 px.
		margin = 40*screenWidth/720;
		params1.leftMargin = margin;
		params1.rightMargin = margin;
		// Only the first field gets the larger top margin of 86 units; the fields below it use 10.
		margin = 86*screenHeight/1280;
		params1.topMargin = margin;
		margin = 10*screenWidth/720;
		field1.setPadding(margin, 0, margin, 0);
		
		// Layout Field 2
		EditText field2 = (EditText) findViewById(R.id.txtDetails);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) field2.getLayoutParams();
		height = 200*screenHeight/1280;		
		width = height*598/200;
		params2.height = height;
		margin = 40*screenWidth/720;
		params2.leftMargin = margin;
		params2.rightMargin = margin;
		margin = 10*screenHeight/1280;
		params2.topMargin = margin;
		margin = 10*screenWidth/720;
		field2.setPadding(margin, 0, margin, 0);
		
		// Layout Field 3
		EditText field3 = (EditText) findViewById(R.id.txtName);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) field3.getLayoutParams();
		height = 64*screenHeight/1280;		
		width = height*598/64;
		params3.height = height;
		margin = 40*screenWidth/720;
		params3.leftMargin = margin;
		params3.rightMargin = margin;
		margin = 10*screenHeight/1280;
		params3.topMargin = margin;
		margin = 10*screenWidth/720;
		field3.setPadding(margin, 0, margin, 0);
		
		// Layout Field 4
		EditText field4 = (EditText) findViewById(R.id.txtEmail);
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) field4.getLayoutParams();
		height = 64*screenHeight/1280;		
		width = height*598/64;
		params4.height = height;
		margin = 40*screenWidth/720;
		params4.leftMargin = margin;
		params4.rightMargin = margin;
		margin = 10*screenHeight/1280;
		params4.topMargin = margin;
		margin = 10*screenWidth/720;
		field4.setPadding(margin, 0, margin, 0);
		
		// Layout Button
		Button button = (Button) findViewById(R.id.btnSendUs);
		button.setText(SPreferenceManager.popupTextStrings.get("71"));
		RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) button.getLayoutParams();
		height = 60*screenHeight/1280;		
		// The button keeps a 177:60 aspect; at screenHeight 1280 it is 60 px high and 177 px wide.
		width = height*177/60;
		paramsB.height = height;
		paramsB.width = width;
		margin = 24*screenHeight/1280;
		paramsB.topMargin = margin;
		// Uneven padding moves the label right and up inside the button.
		int paddingLeft = 14*screenWidth/720;
		int paddingRight = 6*screenWidth/720;
		int paddingBottom = 14*screenHeight/1280;
		button.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
		
		// Layout Close button
		ImageView btnClose = (ImageView) findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams paramsC = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		// The close button is square, with each side 80 units of screen height.
		int cSize = 80*screenHeight/1280;		
		paramsC.height = cSize;
		paramsC.width = cSize;
		
		//** Set Fonts **//
		int textSize = 28*screenHeight/1280;
		questionField.setTypeface(SPreferenceManager.getTypeface());
		questionField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		questionField.setHint(SPreferenceManager.popupTextStrings.get("78"));
		detailsField.setTypeface(SPreferenceManager.getTypeface());
		detailsField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		detailsField.setHint(SPreferenceManager.popupTextStrings.get("79"));
		nameField.setTypeface(SPreferenceManager.getTypeface());
		nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		emailField.setTypeface(SPreferenceManager.getTypeface());
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		emailField.setHint(SPreferenceManager.popupTextStrings.get("156"));
		sendButton.setTypeface(SPreferenceManager.getTypeface());
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	// Marks empty required fields in red; returns true if any is empty
	private boolean validateFields(){
		// All three fields are checked instead of stopping at the first empty one, so every empty
		// field is marked at once.
		boolean b = false;
		if(detailsField.getText().toString().length() < 1){
			detailsField.setHint(SPreferenceManager.popupTextStrings.get("79"));
			detailsField.setHintTextColor(Color.parseColor("#ff0000"));
			b = true;
		}
		if(emailField.getText().toString().length() < 1){
			// The email field gets a fixed English hint, unlike the other two, which use popup
			// strings.
			emailField.setHint("Please write your E-Mail");
			emailField.setHintTextColor(Color.parseColor("#ff0000"));
			b = true;
		}
		if(questionField.getText().toString().length() < 1){
			questionField.setHint(SPreferenceManager.popupTextStrings.get("78"));
			questionField.setHintTextColor(Color.parseColor("#ff0000"));
			b = true;
		}
		return b;
	}
	
	
}
