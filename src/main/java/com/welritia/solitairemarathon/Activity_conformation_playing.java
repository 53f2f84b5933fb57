/*
 * Asks the player to confirm leaving a tournament wait. onCreate finds the message, continue and
 * quit texts, makes the last two clickable, and creates the static handler. It then scales the
 * views to the screen height and fills the texts from SPreferenceManager.messageStrings. In
 * onClick, "continue" only closes the screen, while "quit" first sends a
 * "removeFromTournamentWaiting" request with the user id. onResume registers the activity and
 * handler with ServerConnector.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.media.SoundManager;

public class Activity_conformation_playing extends BaseActivity implements View.OnClickListener{
	
	public static Handler handler = null;
	private ServerConnector server;
	private TextView messageText,continueText,quitText;
	
	private void bindTexts(){
		messageText.setText(SPreferenceManager.messageStrings.get("74"));
		continueText.setText(SPreferenceManager.messageStrings.get("35"));
		quitText.setText(SPreferenceManager.messageStrings.get("36"));
	}
	
	/**
	 * Each size is scaled from a 1280-px-high design, and each width comes from the computed
	 * height so the design's proportions hold. For example, at a height of 1920 the first frame is
	 * 573*1920/1280 = 859 px high and 720*859/573 = 1079 px wide. Multiplying before dividing
	 * keeps integer truncation to one step.
	 */
	private void applyLayout(){
		
		int height = SPreferenceManager.screenHeight;
		
		// Assumes firstFrame sits in a FrameLayout; with another parent layout the cast throws.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();
		params.height = 573 * height / 1280;
		params.width = 720 * params.height / 573;
		
		params = (FrameLayout.LayoutParams) messageText.getLayoutParams();
		params.height = 120 * height / 1280;
		params.width = 500 * params.height / 120;
		
		params = (FrameLayout.LayoutParams) continueText.getLayoutParams();
		params.height = 64 * height / 1280;
		params.width = 304 * params.height / 64;
		params.bottomMargin = 180 * height / 1280;
		continueText.setPadding(0, 0, 0, 10 * height / 1280);
		
		params = (FrameLayout.LayoutParams) quitText.getLayoutParams();
		params.height = 54 * height / 1280;
		params.width = 207 * params.height / 54;
		params.bottomMargin = 100 * height / 1280;
		quitText.setPadding(0, 0, 0, 10 * height / 1280);
		
		messageText.setTypeface(SPreferenceManager.getTypeface());
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * height / 1280);
		continueText.setTypeface(SPreferenceManager.getTypeface());
		continueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * height / 1280);
		quitText.setTypeface(SPreferenceManager.getTypeface());
		quitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * height / 1280);
	}
	
	public void setupImmersiveMode() {
		// Wraps ConfirmationMessageHandler in a new Handler stored in the static field, replacing
		// any earlier one.
		handler = new Handler(new ConfirmationMessageHandler(this));
	}

	
	@Override
	public void onClick(View v) {
		
		SoundManager.playButton();
		
		int viewId = v.getId();
		
		// Only the two known buttons reach finish() below; any other view returns early and leaves
		// the screen open.
		switch (viewId) {
		case R.id.noletscontinue:
			//Do nothing, just close the same activity
			break;
			
		case R.id.Quite: 
			
			try{
				JSONObject order = new JSONObject();
				order.put("userId",GameSession.userId);
				
				JSONObject event = new JSONObject();
				event.put("data",order);
				event.put("en","removeFromTournamentWaiting");
				
				// The request is sent without waiting for a reply, and the screen closes right
				// after.
				ServerConnector.emitEvent("req",event);

			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		default:
			return;
		}
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_conformation);
		
		quitText = (TextView) findViewById(R.id.Quite);
		continueText = (TextView) findViewById(R.id.noletscontinue);
		messageText = (TextView) findViewById(R.id.message);
		
		quitText.setOnClickListener(this);
		continueText.setOnClickListener(this);
		
		server = new ServerConnector();
		
		setupImmersiveMode();
		applyLayout();
		bindTexts();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Guarantees a non-null handler before it is passed to the server below.
			if (handler == null) {
				setupImmersiveMode();
			}
		server.parentActivity = this;
		ServerConnector.appContext = this;
        server.setEventHandler(handler);
	}
}
