/*
 * Shows a message read from the "Message" field of the JSON in the "DATA" extra, with a single OK
 * button and the back key blocked. OK wipes every stored preference, drops the dashboard's static
 * handlers and restarts at Login_Activity in a fresh task.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.media.SoundManager;

public class Activity_login_Odher extends BaseActivity implements View.OnClickListener
{
	TextView messageView;
	TextView okButton;

	String rawData, messageText;
	/**
	 * Back does nothing, so OK is the only way out.
	 */
	@Override
	public void onBackPressed()
	{
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_login_odher);		

		okButton = (TextView) findViewById(R.id.lto_ok);		

		okButton.setText(SPreferenceManager.headingStrings.get("13"));

		if(getIntent().getExtras() != null)
		{
			rawData = getIntent().getExtras().getString("DATA");

			// If "DATA" is missing or lacks "Message", messageText stays null and the view shows
			// no text.
			try
			{	
				JSONObject data = new JSONObject(rawData);
				messageText = data.getString("Message");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		messageView = (TextView) findViewById(R.id.login_odher_msg);
		messageView.setText(messageText);

		okButton.setOnClickListener(this);
		applyLayout();
	}

	private void applyLayout(){
		int displayWidth = SPreferenceManager.screenWidth;
		int displayHeight = SPreferenceManager.screenHeight;

		FrameLayout.LayoutParams baseLayoutParams = (FrameLayout.LayoutParams)((FrameLayout)findViewById(R.id.firstFrame)).getLayoutParams();
		int newHeight = (displayHeight * 573) /1280;
		int newWidth = (newHeight*720)/573;

		baseLayoutParams.height = newHeight;
		baseLayoutParams.width = newWidth;


		baseLayoutParams =(FrameLayout.LayoutParams)messageView.getLayoutParams();
		int tempParam= (100*displayHeight)/1280;
		newWidth=(tempParam *660)/100;
		baseLayoutParams.width=newWidth;


		baseLayoutParams =(FrameLayout.LayoutParams)okButton.getLayoutParams();
		tempParam= (60*displayHeight)/1280;
		newWidth=(tempParam *177)/60;
		baseLayoutParams.width=newWidth;
		baseLayoutParams.height=tempParam;
		baseLayoutParams.bottomMargin=(80*displayHeight)/1280;

		applyTextStyle();
	}

	private void applyTextStyle()
	{
		messageView.setTypeface(SPreferenceManager.getTypeface());
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));

		okButton.setTypeface(SPreferenceManager.getTypeface());
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));

	}

	/**
	 * The product is divided as ints before becoming a float: 30 on a 1920 height gives 45.0, and
	 * on 800 gives 18.0 (18.75 truncated).
	 */
	public float scaleSize(int size)
	{
		float newSize;
		int displayHeight = SPreferenceManager.screenHeight;

		newSize=(size * displayHeight)/1280;
		return newSize;
	}

	@Override
	public void onClick(View v) 
	{
		SoundManager.playButton();
		if (v.getId() == R.id.lto_ok)
		{
			// Removes every stored preference and writes the change at once.
			SPreferenceManager.prefsEditor.clear();
			SPreferenceManager.prefsEditor.commit();

			if (Dashboard_Activity.messageHandler!=null) 
			{
				Dashboard_Activity.messageHandler=null;
			}
			if (Dashboard_Activity.configHandler!=null) {
				Dashboard_Activity.configHandler=null;
			}

			Intent intent = new Intent(this, Login_Activity.class);
			// Starts the login screen in a new task with the old back stack cleared, so the
			// dashboard cannot be returned to.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			startActivity(intent);

			this.finish();
		}
	}
}
