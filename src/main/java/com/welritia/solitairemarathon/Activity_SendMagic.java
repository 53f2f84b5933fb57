/*
 * Lets the player send magic to one friend: either a single magic, or an amount chosen on a slider
 * capped by the player's count and the send limit. onCreate reads the friend's Facebook id, object
 * id, magic type and name from the intent extras. It then lays out the views, scaled from a
 * 720x1280 reference, and fills the confirmation text through updateMagicText. Pressing yes emits
 * a send_magic request, first opening a Facebook game request dialog when a Facebook id is
 * present. It then emits a second event named by Activity_Buddy.requestType and finishes. A static
 * message handler is rebuilt in onResume when null and cleared in onDestroy.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.util.TypedValue;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

public class Activity_SendMagic extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout progressContainer;
	private ImageView firstImage,secondImage;
	private ImageView progressBackground;
	private SeekBar magicSlider;
	private TextView noteOne,noteTwo;
	/**
	 * convertedText, defaultContainer and convertedContainer are static, so they hold the views of
	 * the most recently created instance; onCreate shows the default container and hides the
	 * converted one.
	 */
	private static TextView convertedText;
	private Button yesButton,noButton,okButton;
	/**
	 * Amount chosen on the slider. Only updateMagicText sets it, and only to positive values; it
	 * starts at 0 and becomes 1 in onCreate when magicType is non-zero.
	 */
	private int selectedMagic;
	private DecimalFormat numberFormat;
	String facebookId= "";
	private static RelativeLayout defaultContainer;
	private static RelativeLayout convertedContainer;
	private int availableMagic = 0;
	private int pendingCount = 0;
	String objectId;
	private com.facebook.CallbackManager callbackManager;
	com.facebook.share.widget.GameRequestDialog shareDialog;
	/**
	 * 0 sends a single magic and hides the slider area; any other value sends the slider amount.
	 * It is read from the "magic" extra, which getInt reports as 0 when absent.
	 */
	public int magicType;
	String friendName;
	/**
	 * Recipient list for the game request; after onCreate it holds the one value of the "fb"
	 * extra, or nothing if reading the extras threw before that point.
	 */
	ArrayList<String> friendIds;
	public static Handler messageHandler  ;

	/**
	 * Same integer scaling as scaledWidth but against the 1280 reference height; 16 at a 1920
	 * height gives 24.
	 */
	private int scaledHeight(int dpValue) {
		return (dpValue * SPreferenceManager.screenHeight / 1280);
	}
	
	private void findViews() {
		progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
        progressContainer.setPadding(scaledWidth(16),scaledHeight(16),scaledWidth(16), scaledHeight(16));
        firstImage = (ImageView) findViewById(R.id.imageView1);
        secondImage = (ImageView) findViewById(R.id.imageView2);
		progressBackground = (ImageView) findViewById(R.id.progressbarbg);
		magicSlider = (SeekBar) findViewById(R.id.private_slider);
		noteOne = (TextView) findViewById(R.id.txtNote1);
		noteTwo = (TextView) findViewById(R.id.txtNote2);
		noButton = (Button) findViewById(R.id.btnNo);
		yesButton = (Button) findViewById(R.id.btnYes);
		convertedText = (TextView) findViewById(R.id.convertedText);
		okButton = (Button) findViewById(R.id.btnOk);
		defaultContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
        convertedContainer = (RelativeLayout) findViewById(R.id.ConvertedContainer);

        // The slider maximum is the smaller of the player's magic count and the send limit. With 3
        // magic and a limit of 10, the slider runs from 0 to 3.
        int maxValue = GameSession.magicCount < SPreferenceManager.sendMagic
                ? GameSession.magicCount : SPreferenceManager.sendMagic;
        magicSlider.setMax(maxValue);
		magicSlider.setOnSeekBarChangeListener(new SendMagicSeekBarListener(this));

	}
	
	/**
	 * Scales from the 720 reference width with integer division; 696 at a 1080 width gives 1044.
	 */
	private int scaledWidth(int value) {
        return (value * SPreferenceManager.screenWidth / 720);
    }
	
	private void setClickListeners()
	{
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	private void applyLayout()
	{
		final int width  = SPreferenceManager.screenWidth ;
        final int height = SPreferenceManager.screenHeight;
        RelativeLayout backImage = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
        
        RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
        backImgParams.height = 620 * height / 1280;
        // Width follows height to keep the 700:620 aspect; at a 1920 height the holder is 930 high
        // and 1050 wide.
        backImgParams.width = backImgParams.height * 700 / 620;
        backImgParams.topMargin = 20 * height / 1280;
        backImage.setPadding(40*width/720, 80*height/1280, 40*width/720, 120*height/1280);
        
        
        LinearLayout.LayoutParams btnYesParams = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
        btnYesParams.height = 80 * height / 1280;
        // Width is twice the height (160:80); at a 1920 height both yes and no buttons are 120
        // high and 240 wide.
        btnYesParams.width = btnYesParams.height * 160 / 80 ;	
        yesButton.setPadding(0,0,0,6 * height / 1280);
        

        LinearLayout.LayoutParams btnNoParams = (LinearLayout.LayoutParams) noButton.getLayoutParams();
        btnNoParams.height = 80 * height / 1280;
        btnNoParams.width = btnNoParams.height * 160 / 80 ;
        noButton.setPadding(0,0,0,6 * height / 1280);

        RelativeLayout.LayoutParams txtNote1Params = (RelativeLayout.LayoutParams) noteOne.getLayoutParams();
        txtNote1Params.bottomMargin = 58 * height / 1280;

        RelativeLayout.LayoutParams txtNote2Params = (RelativeLayout.LayoutParams) noteTwo.getLayoutParams();
        txtNote2Params.bottomMargin = 20 * height / 1280;

        RelativeLayout.LayoutParams lifeImg1 = (RelativeLayout.LayoutParams) findViewById(R.id.imageView1).getLayoutParams();
        lifeImg1.bottomMargin = 80 * height / 1280;
        
        RelativeLayout.LayoutParams lifeImg2 = (RelativeLayout.LayoutParams) findViewById(R.id.imageView2).getLayoutParams();
        lifeImg2.bottomMargin = 56 * height / 1280;

        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(SPreferenceManager.messageStrings.get("113")+" " + SPreferenceManager.popupTextStrings.get("10"));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleParams.height = 81 * height / 1280;
        titleParams.width = 473 * titleParams.height / 81;
        title.setPadding(0, 8 * height / 1280, 0, 0);
        
        RelativeLayout.LayoutParams convertedtextparams = (RelativeLayout.LayoutParams) convertedText.getLayoutParams();
        convertedtextparams.topMargin = 60 * height / 1280;

        RelativeLayout.LayoutParams btnOkParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        btnOkParams.height = 80 * height / 1280;
        // The ok button keeps a 200:80 aspect, giving 120 by 300 at a 1920 height.
        btnOkParams.width = btnOkParams.height * 200 / 80 ;
        okButton.setPadding(0,0,0,6 * height / 1280);
        
        RelativeLayout.LayoutParams progressbarbgParams = (RelativeLayout.LayoutParams) progressBackground.getLayoutParams();
        progressbarbgParams.width = scaledWidth(696);
        
        // Text sizes are raw pixels scaled from the reference height: 25 gives 37 on a 1920-high
        // screen and 28 gives 42.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,25 * height / 1280);
        noteOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,25 * height / 1280);
        noteTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,25 * height / 1280);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,25 * height / 1280);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,25 * height / 1280);
        convertedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,28 * height / 1280);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,28 * height / 1280);

        title.setTypeface(SPreferenceManager.getTypeface());
        noteOne.setTypeface(SPreferenceManager.getTypeface());
        noteTwo.setTypeface(SPreferenceManager.getTypeface());
        yesButton.setTypeface(SPreferenceManager.getTypeface());
        noButton.setTypeface(SPreferenceManager.getTypeface());
        convertedText.setTypeface(SPreferenceManager.getTypeface());
        okButton.setTypeface(SPreferenceManager.getTypeface());
        
		
	}
	
	public void updateMagicText(int selectedMagic)
	{
		// With magicType 0 the text always offers one magic and the argument is ignored; note two,
		// the slider area and both images are hidden.
		if(magicType == 0)
        {
            noteOne.setText(SPreferenceManager.messageStrings.get("121") + " 1 "
                    + SPreferenceManager.messageStrings.get("122") + " " +friendName+" ?");
            noteTwo.setVisibility(View.GONE);
            progressContainer.setVisibility(View.INVISIBLE);
            firstImage.setVisibility(View.INVISIBLE);
            secondImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            // A call with 0 changes nothing, so the previous text and selectedMagic stay and the
            // last positive amount is still what yes sends.
            if(selectedMagic > 0 )
            {
                noteTwo.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                this.selectedMagic = selectedMagic;
                // The remaining count uses magicCount, not availableMagic. Picking 2 with 5 magic
                // shows 3 remaining.
                int remainingMagic = GameSession.magicCount-selectedMagic;
                // numberFormat groups digits by thousands, so 1500 is shown as 1,500; the
                // remaining count can be negative only if the selection exceeds magicCount.
                noteOne.setText(SPreferenceManager.messageStrings.get("121") + " "
                        + numberFormat.format(this.selectedMagic) +" "
                        + SPreferenceManager.popupTextStrings.get("10")
                        + " "+SPreferenceManager.popupTextStrings.get("24")+" "+friendName+" ?");

                noteTwo.setText(SPreferenceManager.messageStrings.get("57")
                        + " "+numberFormat.format(remainingMagic)
                        +" "+SPreferenceManager.popupTextStrings.get("10") +" "+SPreferenceManager.messageStrings.get("88"));

            }
        }
	}
	
	/**
	 * Opens a Facebook game request to friendIds with action SEND and the object id from
	 * preferences, creating a new dialog on each call. Its outcome reaches ShareCallback4 only
	 * because onActivityResult forwards results to callbackManager.
	 */
	public void sendMagicMessage(String message)
	{
		shareDialog = new com.facebook.share.widget.GameRequestDialog(this);
		shareDialog.registerCallback(callbackManager, new ShareCallback4(this));

		com.facebook.share.model.GameRequestContent.Builder requestBuilder = new com.facebook.share.model.GameRequestContent.Builder();
		requestBuilder.setMessage(message);
		requestBuilder.setTitle("Send Magic");
		requestBuilder.setRecipients(friendIds);
		requestBuilder.setActionType(com.facebook.share.model.GameRequestContent.ActionType.SEND);
		requestBuilder.setObjectId(SPreferenceManager.gameRequestObjectId);
		com.facebook.share.model.GameRequestContent build = requestBuilder.build();
		Logger.debug("Activity_SendMagic", "_MESSAGEPROBLEM " + message);
		shareDialog.show(build);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check keeps a result arriving before onCreate's assignment from throwing.
        if(callbackManager!= null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	public void onClick(View v) {
		
		switch(v.getId())	{
	  		case R.id.btnYes :
	  			// evaluated outside the try so a missing id is not swallowed
	  			boolean hasFacebookId = !facebookId.equalsIgnoreCase("");
	  			// A Facebook id selects type "fb" and opens the request dialog before emitting;
	  			// without one, type "buddy" is emitted with no dialog. Each branch sends "magic"
	  			// as 1 for magicType 0 and as selectedMagic otherwise.
	  			try {
					if(hasFacebookId){
                        if(magicType == 0)
                        {
                            sendMagicMessage(SPreferenceManager.messageStrings
                                    .get("124").replace("<m>","1"));

                            JSONObject data = new JSONObject();
                            data.put("userId", GameSession.userId);
                            data.put("oid", objectId);
                            data.put("magic", 1);
                            data.put("type", "fb");

                            JSONObject wrapper = new JSONObject();
                            wrapper.put("data", data);
                            wrapper.put("en", "send_magic");
                            ServerConnector.emitEvent("req", wrapper);

                        } else {
                            // The <m> placeholder in message 124 is replaced with the amount, e.g.
                            // "3" when three magic were chosen.
                            sendMagicMessage(SPreferenceManager.messageStrings.get("124").replace("<m>",""+selectedMagic));

                            JSONObject data = new JSONObject();
                            data.put("userId", GameSession.userId);
                            data.put("oid", objectId);
                            data.put("magic", selectedMagic);
                            data.put("type", "fb");

                            JSONObject wrapper = new JSONObject();
                            wrapper.put("data", data);
                            wrapper.put("en", "send_magic");
                            ServerConnector.emitEvent("req", wrapper);
                        }

					} else {
                        if(magicType == 0) {
                            JSONObject data = new JSONObject();
                            data.put("userId", GameSession.userId);
                            data.put("oid", objectId);
                            data.put("magic", 1);

                            JSONObject wrapper = new JSONObject();
                            wrapper.put("data", data);
                            // type is added after data is placed in wrapper, but wrapper holds the
                            // same data object, so the emitted payload still includes it.
                            data.put("type", "buddy");
                            wrapper.put("en", "send_magic");
                            ServerConnector.emitEvent("req", wrapper);
                        } else {
                            JSONObject data = new JSONObject();
                            data.put("userId", GameSession.userId);
                            data.put("oid", objectId);
                            data.put("magic", selectedMagic);
                            data.put("type", "buddy");

                            JSONObject wrapper = new JSONObject();
                            wrapper.put("data", data);
                            wrapper.put("en", "send_magic");
                            ServerConnector.emitEvent("req", wrapper);
                        }

					}
				} catch (Exception e) {
		    		Logger.debug("Activity_SendMagic", "EXP == " + e);
		    	}

                // Runs in its own try, so it is emitted even when the send above failed.
                // requestType 1, 2 and 3 select FBFI, BI and BUI; any other value emits the
                // wrapper with no "en" key.
                try {
                    JSONObject data = new JSONObject();
                    data.put("uid", GameSession.userId);

                    JSONObject wrapper = new JSONObject();
                    wrapper.put("data", data);

                    if(Activity_Buddy.requestType == 1){
                        wrapper.put("en", "FBFI");
                    } else if(Activity_Buddy.requestType == 2){
                        wrapper.put("en", "BI");
                    } else if(Activity_Buddy.requestType == 3){
                        wrapper.put("en", "BUI");
                    }

                    ServerConnector.emitEvent("req", wrapper);

                } catch (Exception e) {
                    e.printStackTrace();
                }

	  		// btnYes has no break, so after both requests control continues here and the activity
	  		// finishes.
	  		case R.id.btnNo :
				finish();
				break;
			case R.id.btnOk :
				finish();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		callbackManager = com.facebook.CallbackManager.Factory.create();
		
		setContentView(R.layout.act_sendmagic);
		
		friendIds = new ArrayList<String>();

		// The pattern groups digits by thousands with no decimals, so 1234567 formats as
		// 1,234,567.
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		
		findViews();
		// findViews must run first because setClickListeners and applyLayout use the view fields
		// it assigns.
		setClickListeners();
		applyLayout();

		// A failure while reading extras is printed and skipped; fields read before it keep their
		// values and the rest keep defaults, so a null bundle leaves facebookId as "" and
		// friendIds empty.
		try {
			Bundle extras =  getIntent().getExtras();
			facebookId = extras.getString("fb");
			objectId = extras.getString("oid");
			magicType = extras.getInt("magic");
			friendName = extras.getString("n");
			
			friendIds.clear();
			friendIds.add(facebookId);


            Logger.debug("Activity_SendMagic", "Magic     :::::"+ objectId + "-" + GameSession.magicCount);
		} catch (Exception e) {
			e.printStackTrace();
		}

        availableMagic = GameSession.magicCount;

        // For non-zero types the confirmation starts at one magic, and because updateMagicText
        // stores it, selectedMagic stays 1 until a later positive call replaces it.
        if(magicType == 0)
        {
            updateMagicText(0);
        }
        else
        {
            updateMagicText(1);
        }

        defaultContainer.setVisibility(View.VISIBLE);
        convertedContainer.setVisibility(View.GONE);
        // String 25 must hold at least two space-separated words: the first labels yes and the
        // second no; with fewer, index 1 throws.
        yesButton.setText(SPreferenceManager.popupTextStrings.get("25").split(" ")[0]);
        noButton.setText(SPreferenceManager.popupTextStrings.get("25").split(" ")[1]);
        okButton.setText(SPreferenceManager.messageStrings.get("63"));


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep a handler tied to this destroyed instance.
		messageHandler = null;
		
	}

	@Override
	protected void onResume() {
        super.onResume();
			
		// Created here rather than in onCreate; onResume always follows onCreate, so the handler
		// exists once the activity is visible, and it is rebuilt if another instance's onDestroy
		// cleared it.
		if(messageHandler == null)	{
			messageHandler = new Handler(new SendMagicFinishHandler(this));
		}
		
	}

}
