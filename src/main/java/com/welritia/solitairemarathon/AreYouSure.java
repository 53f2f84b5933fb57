/*
 * Shows a confirmation screen with a message and two buttons, sized from
 * SPreferenceManager.screenHeight against a 1280-pixel reference height and labelled from
 * SPreferenceManager string tables. onCreate binds the views and sets their labels, then
 * layoutViews sets sizes and margins and finally calls applyFonts. The quit button resets
 * ConnectionState, sends a "removeFromTournamentWaiting" request for GameSession.userId, finishes
 * the screen and sends message 74 to MainActivity.handler if that handler exists. The other button
 * only finishes the screen. A static handler is created on resume when absent and cleared on
 * destroy.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AreYouSure extends BaseActivity  implements View.OnClickListener
{
	TextView quitButton, noLetsContinueButton, ribbonText,messageText;
	/**
	 * Static, so one value is shared by every instance of this screen. It is null before the first
	 * onResume and again after onDestroy.
	 */
	protected static Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_are_you_sure);


		messageText = (TextView) findViewById(R.id.message);
		messageText.setText(SPreferenceManager.messageStrings.get("74"));

		quitButton = (TextView) findViewById(R.id.Quite);
		quitButton.setText(SPreferenceManager.messageStrings.get("36"));

		noLetsContinueButton = (TextView) findViewById(R.id.noletscontinue);
		noLetsContinueButton.setText(SPreferenceManager.messageStrings.get("35"));

		quitButton.setOnClickListener(this);
		noLetsContinueButton.setOnClickListener(this);

		// Must run after the three TextViews above are bound, because layoutViews reads their
		// layout params.
		layoutViews();
	}

	@Override
    protected void onDestroy() 
	{
    	super.onDestroy();
    	handler = null;
	}
    
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    // The handler is only created when absent, so returning to the screen keeps the existing
	    // one.
	    if(handler == null) 
	    	handler = new Handler(new ExitConfirmHandler(AreYouSure.this));
	}
	
	 /**
     * This method performs the actual scaling and conversion of the dimensions.
     */
    private void layoutViews()
    {
        final int screenHeight = SPreferenceManager.screenHeight;

        FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) ((FrameLayout)findViewById(R.id.firstFrame)).getLayoutParams();
        // Each height is a fraction of a 1280 reference, and each width keeps a fixed aspect
        // ratio, with int arithmetic truncating at every step. For example, screenHeight 1920
        // gives h1 = 1920*573/1280 = 859 and w1 = 859*720/573 = 1079.
        int h1 = screenHeight * 573/1280;
        int w1 = (h1 *720 / 573);
        p1.height = h1;
        p1.width = w1;

        int bottomMargin1 = (screenHeight) * 20 / 1280;
        p1.topMargin = bottomMargin1;

        FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) messageText.getLayoutParams();
        int h2 = (screenHeight) * 120 / 1280;
        int w2 = (h2 *660/ 120);
        p2.height = h2;
        p2.width = w2;
        // The message's bottom margin equals its own height.
        p2.bottomMargin = h2;

        FrameLayout.LayoutParams p3 = (FrameLayout.LayoutParams) noLetsContinueButton.getLayoutParams();
        int h3 = (screenHeight) * 73 / 1280;
        int w3 = (h3 *304/ 64);
        p3.height = h3;
        p3.width = w3;
        p3.topMargin = (screenHeight) * 80 / 1280;

        FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) quitButton.getLayoutParams();
        int h4 = (screenHeight) * 65 / 1280;
        int w4 = (h4 *207/ 57);
        p4.height = h4;
        p4.width = w4;
        // The quit button's bottom margin reuses the continue button's top margin.
        p4.bottomMargin= p3.topMargin;

        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        ribbonText.setText(SPreferenceManager.headingStrings.get("1"));

        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
        int height = screenHeight * 90 / 1280;
        int width = (height * 536 / 90);
        mLayoutParams.height = height;
        mLayoutParams.width = width;
        // A negative top margin equal to the frame's top margin, which pulls the ribbon up by that
        // amount.
        mLayoutParams.topMargin = -bottomMargin1;

        int paddingBottom = screenHeight * 10 /1280;
        ribbonText.setPadding(0,paddingBottom,0,0);

        applyFonts();
    }

    private void applyFonts()
    {
        messageText.setTypeface(SPreferenceManager.getTypeface());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));

        noLetsContinueButton.setTypeface(SPreferenceManager.getTypeface());
        noLetsContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));

        quitButton.setTypeface(SPreferenceManager.getTypeface());
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));

        ribbonText.setTypeface(SPreferenceManager.getTypeface());
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
    }

    public float scaleToScreen(int value) 
	{
		// The product is divided as an int before it becomes a float, so fractions are dropped.
		// For example, value 30 with screenHeight 1000 gives 30000/1280 = 23, returned as 23.0f.
		float val = (value * SPreferenceManager.screenHeight)/1280;
		return val;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.Quite:
				try 
				{
                    // Any exception while building or sending the request is only printed, and
                    // finish() and the MainActivity message still follow.
                    ConnectionState.reset();
					JSONObject jobject = new JSONObject();
					jobject.put("userId", GameSession.userId);
					JSONObject jobject1 = new JSONObject();
					jobject1.put("data", jobject);
					jobject1.put("en", "removeFromTournamentWaiting");
					ServerConnector.emitEvent("req", jobject1);

				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finish();
				
				if (MainActivity.handler != null) 
				{
					// Sent only when MainActivity.handler is non-null. Otherwise the screen just
					// closes.
					MainActivity.handler.sendEmptyMessage(74);
				}
				
				break;

			case R.id.noletscontinue:

				finish();

				break;
		}
	}
}
