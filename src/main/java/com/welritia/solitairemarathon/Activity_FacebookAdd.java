/*
 * Offers a choice between signing in with Facebook and continuing as a guest, then routes the
 * player onward from the login reply. bindViews scales every element from the stored screen size
 * against a 720x1280 reference and fills its texts from the mobileStrings map, with English
 * fallbacks. The no-thanks button sends a GuestSignup request and saves guest details locally. The
 * login button starts the Facebook SDK login, whose outcome comes back through onActivityResult
 * into the CallbackManager. onLoginResult reads forceDownload from the JSON held in
 * GameSession.nickname and either opens the dashboard or shows a notice dialog, while a static
 * Handler wrapping FacebookAddHandler is re-registered with the connector on each resume.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import app.media.Logger;

public class Activity_FacebookAdd extends BaseActivity implements View.OnClickListener{

	ProgressDialog progressDialog;
	
	TextView titleText,wffMessageText,poadMessageText,addMessageText,thanksButton;
	ImageView facebookFriendIcon,facebookDeviceIcon,facebookLine;
	Button fbLoginButton;
	/**
	 * Static and shared by all instances. setupImmersiveMode replaces it, and onResume rebuilds it
	 * only when it is null.
	 */
	public static Handler handler;
	private ServerConnector requestManager;
	
	private String serialNumber = Build.SERIAL;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Builds the GuestSignup payload from the stored device id, serial, language and several
	 * session fields, and clears AppFlags.enabled before emitting. It then stores the login type,
	 * device id, serial and the given name in preferences. Because those writes follow emitEvent,
	 * a JSON failure or an exception from emitEvent skips all of them.
	 */
	private void registerGuest(String uname,String Pass){
		try {
			
			JSONObject jOb = new JSONObject();
			jOb.put("ult", "GUEST");
			jOb.put("det", "android");
			jOb.put("dids", SPreferenceManager.getStoredDeviceId());
			jOb.put("sno", serialNumber);
			jOb.put("v", GameSession.avatarUrl);
			jOb.put("giftCode", GameSession.statusText);
			jOb.put("pushid", SPreferenceManager.selectedCountry);
			jOb.put("LanguageCode", SPreferenceManager.getLanguage());
			
			JSONObject reqData = new JSONObject();
			reqData.put("data", jOb);
			reqData.put("en", "GuestSignup");
			AppFlags.enabled = false;
			ServerConnector.emitEvent("req", reqData);
			SPreferenceManager.setLoginType("GUEST");
			SPreferenceManager.setCdId(SPreferenceManager.getStoredDeviceId());
			SPreferenceManager.setCsNo(serialNumber);
			SPreferenceManager.setGuestName(uname);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Binds the views, hooks both buttons to onClick, and then sizes everything proportionally.
	 * Heights and vertical margins scale by screenHeight/1280 and horizontal padding by
	 * screenWidth/720. Several widths are derived from their own height to keep a fixed aspect
	 * ratio.
	 */
	private void bindViews(){
		
		titleText = (TextView)findViewById(R.id.title);
		wffMessageText = (TextView)findViewById(R.id.wffMessage);
		poadMessageText = (TextView)findViewById(R.id.poadMessage);
		addMessageText = (TextView)findViewById(R.id.addMessage);
		thanksButton = (TextView)findViewById(R.id.btnthanks);
		facebookFriendIcon = (ImageView)findViewById(R.id.facebookfrdicon);
		facebookDeviceIcon = (ImageView)findViewById(R.id.facebookdeviceicon);
		facebookLine = (ImageView)findViewById(R.id.facebookline);
		fbLoginButton = (Button)findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		thanksButton.setOnClickListener(this);
		
		
		{
			RelativeLayout.LayoutParams layoutParams;
			FrameLayout.LayoutParams frameLayoutParams;
			
			int screenWidth= SPreferenceManager.screenWidth,titleFontSize, subTitleFontSize;
			int screenHeight= SPreferenceManager.screenHeight;
			// On a 1920-pixel-tall screen the title font is 35*1920/1280 = 52 px and the subtitle
			// 25*1920/1280 = 37 px, because integer division truncates 52.5 and 37.5.
			titleFontSize = (35 * screenHeight / 1280);
			subTitleFontSize =  (25 * screenHeight / 1280);
			
			layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			// Height is set first and width follows at 580:125. A 1920-tall screen gives height
			// 187 and width 580*187/125 = 867.
			layoutParams.height = (int) (125 * screenHeight / 1280);
			layoutParams.width = (int) (580 * layoutParams.height / 125);
			layoutParams.topMargin = (int) (95 * screenHeight / 1280);
			titleText.setPadding((int) (60 * screenWidth/720), 0, (int) (60 * screenWidth/720), ((int) (45 * screenHeight / 1280)));
			
			layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.secondcontainer).getLayoutParams();
			layoutParams.topMargin = (int) (150 * screenHeight / 1280);
			
			frameLayoutParams = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.frdcontainer).getLayoutParams();
			frameLayoutParams.width = (int) (350 * screenWidth / 720);
			
			frameLayoutParams = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.devicecontainer).getLayoutParams();
			frameLayoutParams.width = (int) (350 * screenWidth / 720);
			
			frameLayoutParams = (android.widget.FrameLayout.LayoutParams) facebookFriendIcon.getLayoutParams();
			frameLayoutParams.height = (int) (123 * screenHeight /1280);
			frameLayoutParams.width = (int) (146 * frameLayoutParams.height / 123);
			frameLayoutParams.topMargin= (int) (40 * screenHeight /1280);
			wffMessageText.setPadding((int) (10 * screenWidth/720), (int) (10 * screenHeight /1280), (int) (10 * screenWidth/720), (int) (20* screenHeight/1280));
			
			frameLayoutParams = (android.widget.FrameLayout.LayoutParams) facebookDeviceIcon.getLayoutParams();
			frameLayoutParams.height = (int) (132 * screenHeight /1280);
			frameLayoutParams.width = (int) (161 * frameLayoutParams.height / 132);
			frameLayoutParams.topMargin= (int) (40 * screenHeight /1280);
			poadMessageText.setPadding((int) (10 * screenWidth/720), (int) (10 * screenHeight /1280), (int) (10 * screenWidth/720), (int) (20* screenHeight/1280));
			
			frameLayoutParams = (android.widget.FrameLayout.LayoutParams) facebookLine.getLayoutParams();
			frameLayoutParams.height = (int) (331 * screenHeight /1280);
			// Width follows height at 2:331, so the divider stays a couple of pixels wide. With
			// height 496 on a 1920-tall screen, it is 2*496/331 = 2.
			frameLayoutParams.width = (int) (2 * frameLayoutParams.height / 331);
			
			layoutParams = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
			layoutParams.height = (int) (120 * screenHeight /1280);
			layoutParams.width = (int) (460 * layoutParams.height / 120);
			layoutParams.topMargin = (int) (100* screenHeight/1280);
			// Saved before layoutParams is reused for the next view, since the variable is about
			// to point elsewhere.
			int loginButtonWidth = layoutParams.width;
			
			// the note below the login button is as wide as the button
			layoutParams = (RelativeLayout.LayoutParams) addMessageText.getLayoutParams();
			layoutParams.width = loginButtonWidth;
			layoutParams.topMargin = (int) (20 * screenHeight / 1280);
			
			layoutParams = (RelativeLayout.LayoutParams) thanksButton.getLayoutParams();
			layoutParams.height = (int) (102 * screenHeight /1280);
			layoutParams.width = (int) (287 * layoutParams.height / 102);
			layoutParams.topMargin = (int) (30 * screenHeight / 1280);
			// Each string below has its own try, so a null map or missing key falls back to the
			// English default for that string alone. The outer try only guards the view calls.
			try {
				
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleFontSize);
				// Unlike the strings below, the title is replaced only when key 13 exists, so
				// otherwise it keeps its layout text. It is the only one that is upper-cased.
				if(SPreferenceManager.mobileStrings!=null && SPreferenceManager.mobileStrings.get("13")!=null){
					String strText = "Go with Facebook";
					try {
						strText = SPreferenceManager.mobileStrings.get("13").replace("<f>","Facebook");
					} catch (Exception e) {
                        Logger.log("Activity_FacebookAdd", "Go with Facebook == EXP == " + e);
						e.printStackTrace();
					}
					titleText.setText(""+strText.toUpperCase());
				}
				
				String strText = "With Facebook Friends";
				try {
					// There is no null check here, so a missing map or key throws inside
					// get(...).replace and the catch keeps the English default.
					strText = SPreferenceManager.mobileStrings.get("14").replace("<f>","Facebook");
				} catch (Exception e) {
                    Logger.log("Activity_FacebookAdd", "With Facebook Friends == EXP == " + e);
					e.printStackTrace();
				}
				
				wffMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
				wffMessageText.setText(strText);
				
				strText = "Play On Any Device";
				try {
					strText = SPreferenceManager.mobileStrings.get("15").replace("<f>","Facebook");
				} catch (Exception e) {
                    Logger.log("Activity_FacebookAdd", "Play On Any Device == EXP == " + e);
					e.printStackTrace();
				}
				
				poadMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
				poadMessageText.setText(strText);
				
				strText = "We will not post feeds without your permission.";
				try {
					strText = SPreferenceManager.mobileStrings.get("17").replace("<f>","Facebook");
				} catch (Exception e) {
                    Logger.log("Activity_FacebookAdd", "We will not post feeds without your permission. == EXP == " + e);
					e.printStackTrace();
				}
				
				addMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleFontSize);
				addMessageText.setText(strText);
				
				strText = "NO THANKS";
				try {
					strText = SPreferenceManager.mobileStrings.get("18").replace("<f>","Facebook");
				} catch (Exception e) {
                    Logger.log("Activity_FacebookAdd", "NO THANKS == EXP == " + e);
					e.printStackTrace();
				}
				
				strText.toUpperCase();
				thanksButton.setPadding((int) (10 * screenWidth/720), 0, (int) (10 * screenWidth/720), ((int) (10 * screenHeight / 1280)));
				thanksButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
				thanksButton.setText(strText);
				
				strText = "LOGIN WITH FACEBOOK";
				try {
					// The "<f>" marker is replaced with the upper-case name here, matching this
					// button's all-caps fallback.
					strText = SPreferenceManager.mobileStrings.get("16").replace("<f>","FACEBOOK");
				} catch (Exception e) {
                    Logger.log("Activity_FacebookAdd", "LOGIN WITH FACEBOOK == EXP == " + e);
					e.printStackTrace();
				}
				strText.toUpperCase();
				fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleFontSize);
				fbLoginButton.setText(strText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	
	}
	
	String pendingLabel;
	
	 /**
	  * Created in onCreate before bindViews wires the login button. onActivityResult forwards
	  * results to it, which is how the Facebook SDK hands the login outcome to the callback
	  * registered below.
	  */
	 private com.facebook.CallbackManager callbackManager;
	    com.facebook.login.LoginManager loginManager;
	 
	     /**
	      * Requests public_profile and user_friends read permissions, then registers
	      * FacebookLoginCallback4 on the shared CallbackManager. The login result only arrives
	      * later through onActivityResult, so registering after the login call still catches it.
	      */
	     final void startFacebookLogin(){
	        loginManager = com.facebook.login.LoginManager.getInstance();
	            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
	            loginManager.registerCallback(callbackManager, new FacebookLoginCallback4(this));
	    }

	 
	/**
	 * Only installs the static handler wrapping FacebookAddHandler. onResume calls it again when
	 * the field has been cleared.
	 */
	public void setupImmersiveMode(){
		handler= new Handler(new FacebookAddHandler(this));
	}

	
	
	// forceDownload 0 opens the dashboard, 1 and 2 show an update notice
	public void onLoginResult(int loginType, String result) {
		// Hides any spinner, then parses the reply kept in GameSession.nickname. If parsing fails,
		// forceDownload stays 0 and the dashboard opens anyway.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		int forceDownload = 0;
		String id = "";
		
		try {
			JSONObject object= new JSONObject(GameSession.nickname);
			forceDownload = object.getJSONObject("data").getInt("forceDownload");
			id = object.getJSONObject("data").getString("_id");
		} catch (Exception e) {
			e.printStackTrace();
		}

				// Any forceDownload other than 0, 1 or 2 leaves this screen as it is, with nothing
				// shown.
				if(forceDownload == 0){
					
					String typestr="g" ;
					// loginType 1 gives type letter "f" and any other value gives "g".
					if(loginType == 1){
						typestr ="f";
					}


					Intent intent = new Intent(this, Dashboard_Activity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing dashboard
					// instance in the task. The raw reply and the type letter travel as the DATA
					// and TYPE extras.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("DATA", GameSession.nickname);
					intent.putExtra("TYPE", typestr);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					Login_Activity.handler = null;
					progressDialog.dismiss();
					finish();		
					
				}else if(forceDownload == 1){
				
					// loginType 1 picks dialog 2 and anything else picks 4. For forceDownload 2
					// the same choice gives 3 or 5.
					if(loginType ==  1)
						showNoticeDialog("", 2);
					else
						showNoticeDialog("", 4);
				
				}else if(forceDownload == 2){
				
					if(loginType ==  1)
						showNoticeDialog("", 3);
					else
						showNoticeDialog("", 5);
				
				}
				
				
				
	}


	public void openMarketPage(String url) {

		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}

	}


	/**
	 * Types 2 and 4 fill identical texts and show both buttons. Types 3 and 5 show only OK. Any
	 * other type keeps the passed value as the note and leaves the title's visibility untouched.
	 */
	public void showNoticeDialog(String value,int dialogType){

		Dialog dialog  = new Dialog(this,R.style.Theme_Transparent);
		dialog.setContentView(R.layout.dailog);
		TextView btnOk = (TextView)dialog.findViewById(R.id.txtok);
		TextView btnCancel = (TextView)dialog.findViewById(R.id.txtcancel);
		TextView textNote = (TextView)dialog.findViewById(R.id.txtNote);
		TextView title = (TextView)dialog.findViewById(R.id.title);

		textNote.setText(value);

		switch (dialogType) {


		case 3:
			title.setVisibility(View.VISIBLE);
			title.setText(SPreferenceManager.mobileStrings.get("20"));
			textNote.setText(SPreferenceManager.mobileStrings.get("21"));
			btnOk.setText(SPreferenceManager.mobileStrings.get("23"));
			btnCancel.setVisibility(View.GONE);

			break;

		
		case 2:

			title.setVisibility(View.VISIBLE);
			title.setText(SPreferenceManager.mobileStrings.get("22"));

			textNote.setText(SPreferenceManager.mobileStrings.get("24"));
			btnOk.setText(SPreferenceManager.mobileStrings.get("23"));
			btnCancel.setText(SPreferenceManager.mobileStrings.get("25"));
			btnCancel.setVisibility(View.VISIBLE);

			break;

		case 5:

			title.setVisibility(View.VISIBLE);
			title.setText(SPreferenceManager.mobileStrings.get("20"));
			textNote.setText(SPreferenceManager.mobileStrings.get("21"));
			btnOk.setText(SPreferenceManager.mobileStrings.get("23"));
			btnCancel.setVisibility(View.GONE);

			break;


		case 4:
			title.setVisibility(View.VISIBLE);
			title.setText(SPreferenceManager.mobileStrings.get("22"));
			textNote.setText(SPreferenceManager.mobileStrings.get("24"));
			btnOk.setText(SPreferenceManager.mobileStrings.get("23"));
			btnCancel.setText(SPreferenceManager.mobileStrings.get("25"));
			btnCancel.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		FrameLayout container  = (FrameLayout)dialog.findViewById(R.id.container);
		LinearLayout buttonContainer  = (LinearLayout)dialog.findViewById(R.id.buttonContainer);
		

		// Sizes use a 1280x720 landscape reference. On a screen 1920 wide, the box is
		// 700*1920/1280 = 1050 by 1050*500/700 = 750.
		int initialContainerWidth = 700 * SPreferenceManager.screenWidth / 1280;
		int initialContainerHeight = initialContainerWidth * 500 / 700;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
		layoutParams.width = initialContainerWidth;
		layoutParams.height = initialContainerHeight;

		layoutParams = (FrameLayout.LayoutParams) textNote.getLayoutParams();
		layoutParams.width = 600 * SPreferenceManager.screenWidth / 1280;

		layoutParams = (FrameLayout.LayoutParams) buttonContainer.getLayoutParams();
		layoutParams.bottomMargin = 80 * SPreferenceManager.screenHeight / 720;

		// Type 1 gets narrower buttons. At width 1280 that is 180x80 versus 250x111, where
		// 250*80/180 is truncated.
		int initialButtonWidth = (dialogType == 1 ? 180 * SPreferenceManager.screenWidth : 250 * SPreferenceManager.screenWidth) / 1280;
		int initialButtonHeight = initialButtonWidth * 80 / 180;

		btnOk.setPadding(0, 0, 0, 6 * SPreferenceManager.screenWidth / 720);

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
		layoutParams2.width = initialButtonWidth;
		layoutParams2.height = initialButtonHeight;

		btnCancel.setPadding(0, 0, 0, 6 * SPreferenceManager.screenWidth / 720);

		layoutParams2 = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
		layoutParams2.width = initialButtonWidth;
		layoutParams2.height = initialButtonHeight;

		layoutParams = (FrameLayout.LayoutParams) title.getLayoutParams();
		layoutParams.width = 500 * SPreferenceManager.screenWidth / 1280;
		layoutParams.height = layoutParams.width * 130 / 500;
		title.setPadding(0, 5 * SPreferenceManager.screenHeight / 720, 0, 0);

		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SPreferenceManager.screenWidth / 1280);
		btnOk.setTypeface(SPreferenceManager.getTypeface());

		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SPreferenceManager.screenWidth / 1280);
		btnCancel.setTypeface(SPreferenceManager.getTypeface());

		textNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SPreferenceManager.screenWidth / 1280);
		textNote.setTypeface(SPreferenceManager.getTypeface());

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * SPreferenceManager.screenWidth / 1280);
		title.setTypeface(SPreferenceManager.getTypeface());

		// Both listeners receive the dialogType chosen above together with this dialog instance.
		btnOk.setOnClickListener(new FacebookAddClickListener(this, dialogType, dialog));

		btnCancel.setOnClickListener(new FacebookAddDashboardClickListener(this, dialogType, dialog));

		dialog.show();

	}

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        // Forwarding to callbackManager lets the Facebook SDK finish a login started by
	        // startFacebookLogin.
	        super.onActivityResult(requestCode, resultCode, data);

	        if(callbackManager != null)
	            callbackManager.onActivityResult(requestCode, resultCode, data);


	    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btnthanks){
			registerGuest("", "");
		}else if(id==R.id.fbLogin){
			// Disabled before the login starts, so repeated taps cannot launch several logins at
			// once.
			fbLoginButton.setEnabled(false);
			startFacebookLogin();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before setContentView and bindViews, so a CallbackManager exists before the
		// login button can be tapped.
		callbackManager = com.facebook.CallbackManager.Factory.create();
		setContentView(R.layout.facebookadd);

		bindViews();
		progressDialog = new ProgressDialog(this);
		// onResume dereferences requestManager and always runs after onCreate, so it must be
		// created here.
		requestManager = new ServerConnector();
		setupImmersiveMode();
	}

	@Override
	protected void onResume() {
		
		super.onResume();

		// Because the handler is static, an existing one may come from another instance. It is
		// re-registered with the connector together with this activity as the context.
		if(handler == null)
			setupImmersiveMode();
		requestManager.parentActivity= this;
		ServerConnector.appContext= this;
		requestManager.setEventHandler(handler);
	}
	
	
}
