/*
 * Shows a five-slot daily reward screen and asks the server for the reward data as soon as it
 * opens. onCreate reads the reward index from the intent and builds the progress dialog and
 * connector. It then binds the views and installs a static Handler wrapping a DailyRewardHandler.
 * Next it points the connector's parent activity, shared context and event handler at this screen,
 * sends the request, and finally sizes the fonts. showProgress puts up the spinner while a request
 * is pending and closeProgress hides it again. onResume re-registers the handler and context with
 * the connector each time the screen returns to the foreground.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;
import app.media.Logger;

public class Activity_DailyReward extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, so one handler is shared by every instance. createHandler overwrites it, while
	 * onResume recreates it only when something has set it to null.
	 */
	public static Handler handler;
	ServerConnector requestManager;
	
	TextView titleText, bonusMessage;
	TextView dayLabels[],hourDetails[], freeMagicTexts[], collectClaimButton, doubleOfferText;
	
	RelativeLayout planContainers[];
	ImageView claimImages[], magicPlanIcons[], closeButton, dailyRewardImage;
	
	/**
	 * Set from the "index" extra in onCreate, with a fallback of 1 when reading the extras throws.
	 */
	int rewardIndex = 0;



	/**
	 * Reuses the single dialog made in onCreate and skips showing it while the activity is
	 * finishing, because showing a dialog on a closing window can throw. Any exception is logged
	 * and swallowed, so callers carry on either way.
	 */
	void showProgress(String msg){
		try{

			if(progressDialog != null && !isFinishing()){
				progressDialog.setMessage(msg);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}catch (Exception exp){
			Logger.log("Activity_DailyReward", "ReconnectDialog == EXP = " + exp);
			exp.printStackTrace();
		}
	}

	ProgressDialog progressDialog;
	/**
	 * Dismisses only when the dialog is showing, so a second call, or a call before any
	 * showProgress, does nothing.
	 */
	final void closeProgress(){
		try{
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}catch (Exception exp){
			Logger.log("Activity_DailyReward", "closeProgress == EXP == " + exp);
			exp.printStackTrace();
		}
	}


	/**
	 * Each call replaces the static handler. Callers must pass the new one to setEventHandler
	 * afterwards, as onCreate does, or the connector keeps the old one.
	 */
	private void createHandler(){
		handler= new Handler(new DailyRewardHandler(this));
	}

	/**
	 * Must run after setupImmersiveMode, which fills the arrays this method walks. Sizes are read
	 * in pixels from dimension resources and truncated to int before use.
	 */
	private void applyFonts(){

		bonusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		bonusMessage.setTypeface(SPreferenceManager.getTypeface());

		// The bound of 5 matches the array sizes allocated in setupImmersiveMode, so changing the
		// slot count means changing both places.
		for(int i = 0; i< 5; i++){
			dayLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._18vk));
			dayLabels[i].setTypeface(SPreferenceManager.getTypeface());

			hourDetails[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._14vk));
			hourDetails[i].setTypeface(SPreferenceManager.getTypeface());

			freeMagicTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._18vk));
			freeMagicTexts[i].setTypeface(SPreferenceManager.getTypeface());
		}

		collectClaimButton.setTypeface(SPreferenceManager.getTypeface());
		collectClaimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._24vk));

		doubleOfferText.setTypeface(SPreferenceManager.getTypeface());
		doubleOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._15vk));

		titleText.setTypeface(SPreferenceManager.getTypeface());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
	}

	// Whole hours as "H" from 60 minutes on, otherwise minutes as "M"
	public String formatTime(int mins){
		// Integer division drops leftover minutes: 90 gives "1H", 150 gives "2H", 45 gives "45M",
		// and 0 gives "0M".
		return mins >= 60 ? (mins/60)+"H" : ""+ mins+"M";
	}
	
	/**
	 * Allocates the five-element view arrays and binds each slot's container, claim image, icon,
	 * day label, hour text and magic text by id. Only the close and collect views get click
	 * listeners. Title, bonus message and collect text come from the shared string maps by numeric
	 * key.
	 */
	public void setupImmersiveMode(){
		planContainers = new RelativeLayout[5];
		claimImages = new ImageView[5];
		magicPlanIcons = new ImageView[5];
		dayLabels = new TextView[5];
		hourDetails = new TextView[5];
		freeMagicTexts = new TextView[5];
		
		closeButton = (ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);

		planContainers[0] = (RelativeLayout)findViewById(R.id.planContainer1);
		planContainers[1] = (RelativeLayout)findViewById(R.id.planContainer2);
		planContainers[2] = (RelativeLayout)findViewById(R.id.planContainer3);
		planContainers[3] = (RelativeLayout)findViewById(R.id.planContainer4);
		planContainers[4] = (RelativeLayout)findViewById(R.id.planContainer5);
		
		claimImages[0] = (ImageView)findViewById(R.id.imgClaim1);
		claimImages[1] = (ImageView)findViewById(R.id.imgClaim2);
		claimImages[2] = (ImageView)findViewById(R.id.imgClaim3);
		claimImages[3] = (ImageView)findViewById(R.id.imgClaim4);
		claimImages[4] = (ImageView)findViewById(R.id.imgClaim5);
		
		magicPlanIcons[0] = (ImageView)findViewById(R.id.icnMagicPlan);
		magicPlanIcons[1] = (ImageView)findViewById(R.id.icnMagicPlan2);
		magicPlanIcons[2] = (ImageView)findViewById(R.id.icnMagicPlan3);
		magicPlanIcons[3] = (ImageView)findViewById(R.id.icnMagicPlan4);
		magicPlanIcons[4] = (ImageView)findViewById(R.id.icnMagicPlan5);
		
		dayLabels[0] = (TextView)findViewById(R.id.txtDay1);
		dayLabels[1] = (TextView)findViewById(R.id.txtDay2);
		dayLabels[2] = (TextView)findViewById(R.id.txtDay3);
		dayLabels[3] = (TextView)findViewById(R.id.txtDay4);
		dayLabels[4] = (TextView)findViewById(R.id.txtDay5);
		
		hourDetails[0] = (TextView)findViewById(R.id.txtHourDetails1);
		hourDetails[1] = (TextView)findViewById(R.id.txtHourDetails2);
		hourDetails[2] = (TextView)findViewById(R.id.txtHourDetails3);
		hourDetails[3] = (TextView)findViewById(R.id.txtHourDetails4);
		hourDetails[4] = (TextView)findViewById(R.id.txtHourDetails5);
		
		freeMagicTexts[0] = (TextView)findViewById(R.id.txtFreeMagic1);
		freeMagicTexts[1] = (TextView)findViewById(R.id.txtFreeMagic2);
		freeMagicTexts[2] = (TextView)findViewById(R.id.txtFreeMagic3);
		freeMagicTexts[3] = (TextView)findViewById(R.id.txtFreeMagic4);
		freeMagicTexts[4] = (TextView)findViewById(R.id.txtFreeMagic5);
		
		collectClaimButton = (TextView)findViewById(R.id.txtCollectClaimDR);
		collectClaimButton.setOnClickListener(this);
		collectClaimButton.setText(SPreferenceManager.dashboardStrings.get("48"));
		
		bonusMessage = (TextView)findViewById(R.id.txtDailyBonusMsg);
		bonusMessage.setText(SPreferenceManager.popupTextStrings.get("51"));
		
		titleText = (TextView)findViewById(R.id.txtTitle);
		titleText.setText(SPreferenceManager.headingStrings.get("29"));
		
		dailyRewardImage = (ImageView)findViewById(R.id.imgDailyReward);
		
		doubleOfferText = (TextView)findViewById(R.id.txtDoubleOffer);
	}
	
	/**
	 * Shows the spinner first, then emits a "req" event whose payload is the user id wrapped under
	 * "data" with event name "DBI". A JSON error is caught and only printed.
	 */
	public void requestDailyReward(){
		try{
			
			showProgress("Please wait...");
			
			JSONObject dataObject = new JSONObject();
			dataObject.put("userId", GameSession.userId);
			
			JSONObject data = new JSONObject();
			data.put("data", dataObject);
			data.put("en", "DBI");
			
			// Only the presence of the extra matters, not its value. When it is present, the
			// request goes through emitEventOrRestart instead of emitEvent.
			if(getIntent().hasExtra("ignoreIdle")){
				
				ServerConnector.emitEventOrRestart("req", data);
				
			}else{
				
				ServerConnector.emitEvent("req", data);
				
			}
			
		}catch (Exception exp){
			exp.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgClose:
			
			finish();
			
			break;

		case R.id.txtCollectClaimDR:
			
			// Sends a "magicStoreNew" request carrying msg "getMagicPlan" and the user id.
			try{
				
				JSONObject dataObject = new JSONObject();
				dataObject.put("msg", "getMagicPlan");
				dataObject.put(UserDataKeys.userIdKey, GameSession.userId);
				
				JSONObject data = new JSONObject();
				data.put("data", dataObject);
				data.put("en", "magicStoreNew");
				
				ServerConnector.emitEvent("req", data);
				
				// Here the spinner appears after the emit, the reverse of requestDailyReward's
				// order.
				showProgress("Please wait...");
				
				
			}catch (Exception exp){
				exp.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dailyreward);

		try {
			// With no extras at all, getExtras() returns null, so the NullPointerException lands
			// in the catch and the index becomes 1. A bundle that simply lacks "index" makes
			// getInt return 0 instead.
			rewardIndex = getIntent().getExtras().getInt("index");
		} catch (Exception e) {
			rewardIndex = 1;
			e.printStackTrace();
		}

		// The dialog must exist before requestDailyReward calls showProgress, otherwise its null
		// check silently skips the spinner.
		progressDialog = new ProgressDialog(this);
		requestManager = new ServerConnector();
		setupImmersiveMode();
		
		createHandler();
		
		// Connector wiring happens before the request below is sent, so the event handler is
		// already registered when it goes out.
		requestManager.parentActivity= this;
		ServerConnector.appContext= this;
		requestManager.setEventHandler(handler);
			
		requestDailyReward();
		
		// Depends on the view arrays filled by setupImmersiveMode.
		applyFonts();
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Because the field is static, a non-null handler here may have been built by another
		// instance of this activity. It is re-registered as is.
		if(handler == null)
			createHandler();
		
		requestManager.parentActivity= this;
		ServerConnector.appContext= this;
		requestManager.setEventHandler(handler);
	}
}
