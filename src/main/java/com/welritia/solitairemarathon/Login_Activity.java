/*
 * Runs the game's login screen. onCreate resets shared static session and connection state, scales
 * the views to the screen, starts the splash logo animation, requests more-game data and posts a
 * delayed runnable. A Facebook tap starts a LoginManager login whose result returns through
 * onActivityResult into the static callbackManager, while a guest tap moves on to
 * Activity_FacebookAdd. setScreenAndLogin2 replays a stored FB or GUEST login as a signup packet
 * via ServerConnector.emitEvent. openDashboard then reads forceDownload from GameSession.nickname
 * to open Dashboard_Activity or show an update dialog, and onResume rebuilds any cleared static
 * handler and hands handler to the ServerConnector.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

/**
 * Acts as its own click listener: bindViews registers the Facebook and guest views, and onClick
 * dispatches on the view id.
 */
public class Login_Activity extends ImmersiveActivity implements View.OnClickListener
{
	// Variable For Facebook
	public com.facebook.login.LoginManager mFacebookLoginManager;
	SharedPreferences.Editor editor;
	/**
	 * Public static so code outside the activity can post to them; openDashboard and onDestroy set
	 * handler to null, and onResume rebuilds whichever of the two is null.
	 */
	public static Handler handler, fbhandler;
	/**
	 * Built only in checkLoginState, and only when isConnected is true, around a
	 * LoginMessageHandler2 bound to this activity.
	 */
	public static Handler serverHandler;
	public static  Typeface tf;
	private SharedPreferences prefs;
	ProgressDialog progressDialog;
	ImageView logo,welritiaText;
	FrameLayout welritiaLayout;
	int sWidth,sHeight;
	/**
	 * Recreated in every onCreate; loginWithFacebook registers its callback on it, and
	 * onActivityResult forwards the login result into it.
	 */
	public static com.facebook.CallbackManager callbackManager;
	protected static TextView txtGuest;
	private ServerConnector serveconnect;
	/**
	 * Captured once in onCreate; checkLoginState branches on this stored value, not on a fresh
	 * network check.
	 */
	private boolean isConnected = false;
	/**
	 * Holds the repeating LoginCountTask from timerStart; onDestroy cancels it so the task does
	 * not outlive the activity.
	 */
	private Timer timer;
	FrameLayout frm_Preloader;
	static LinearLayout fbLogin;
	ProgressBar pbar;
	private NetworkChecker connectionDetector;
	private NetworkChecker networkChecker;
	static FrameLayout frm_login;
	private TextView txtLoginWithFb;
	private TextView fbText;
	private TextView txtLoginWithGuest;
	private LinearLayout fbLoginLayout;
	/**
	 * Issues a GET for the server list with caching off and high priority, and hands the body as a
	 * string to LoginServerResponseListener; the "chooseServer" tag keeps this request
	 * distinguishable inside AndroidNetworking.
	 */
	final void fetchServerList(String url)
	{
			com.androidnetworking.common.ANRequest.GetRequestBuilder jsonRequest = com.androidnetworking.AndroidNetworking.get(url);
			jsonRequest.setTag("chooseServer");
			jsonRequest.doNotCacheResponse();
			jsonRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
			jsonRequest.build().getAsString(new LoginServerResponseListener(this));
	}
	/**
	 * Same request shape as fetchServerList, but tagged "moreGameCall" and answered by
	 * LoginResponseListener, so the two responses never share a listener.
	 */
	private void moreGameData(String url)
	{
		com.androidnetworking.common.ANRequest.GetRequestBuilder jsonRequest = com.androidnetworking.AndroidNetworking.get(url);
		jsonRequest.setTag("moreGameCall");
		jsonRequest.doNotCacheResponse();
		jsonRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
		jsonRequest.build().getAsString(new LoginResponseListener(this));
	}

	/**
	 * Inner class, so it writes straight into the activity's logo, welritiaText and welritiaLayout
	 * fields.
	 */
	class SplashAnimator
	{
		final Login_Activity activity = Login_Activity.this;

		private SplashAnimator() {}

		/**
		 * Needs sWidth to be set first, which is why onCreate runs it after calculateScreenSize;
		 * with sWidth 0 every size here would come out 0.
		 */
		private void init()
		{
			
			logo = (ImageView) findViewById(R.id.welritia_a1);
			welritiaText = (ImageView) findViewById(R.id.welritia_txt1);
			welritiaLayout = (FrameLayout) findViewById(R.id.welritia_layout2);
			welritiaLayout.setVisibility(View.VISIBLE);
			// Scales against a 1280-wide design while keeping the 172:262 aspect. For sWidth 720:
			// 172*720/1280 = 96, then 96*262/172 = 146, and the right margin is 30*720/1280 = 16.
			int widthLogo = (sWidth * 172) / 1280;
			int heightLogo = widthLogo * 262 / 172;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logo.getLayoutParams();
			params.rightMargin = (sWidth * 30 / 1280);
			params.width = widthLogo;
			params.height = heightLogo;

			// logo text
			int widthText = sWidth * 723 / 1280;
			// At sWidth 720 the text is 723*720/1280 = 406 wide and 406*214/723 = 120 tall;
			// integer division truncates each step.
			int textHeight = widthText * 214 / 723;
			LinearLayout.LayoutParams text_Para = (LinearLayout.LayoutParams) welritiaText.getLayoutParams();

			text_Para.width = widthText;
			text_Para.height = textHeight;
			AnimationDrawable rocketAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.rocket_animation);
			// The resource's frames are copied into the looping subclass, so the drawable started
			// below is the copy, not the resource itself.
			LoopingAnimationDrawable rocketAnimationThread = new LoginSlideFadeAnimation(this,rocketAnimation);
			logo.setBackgroundDrawable(rocketAnimationThread);
            rocketAnimationThread.start();
        }
		
		/**
		 * Copies the frames of an existing AnimationDrawable. start() then posts a runnable for
		 * when one full pass has played, and each subclass provides startAnimation.
		 */
		public abstract class LoopingAnimationDrawable extends AnimationDrawable{
		    Handler handler;

		    public LoopingAnimationDrawable(AnimationDrawable animationResource) {
		        // Add each frame to our animation drawable
		        for (int i = 0; i < animationResource.getNumberOfFrames(); i++) {
		            this.addFrame(animationResource.getFrame(i), animationResource.getDuration(i));
		        }
		    }

		    @Override
		    public void start() {
		        super.start();
		        // Created inside start(), so the no-argument Handler binds to the Looper of
		        // whichever thread calls start; here that is the UI thread, from onCreate.
		        handler = new Handler();

		        // notify once all frames have been shown
		        handler.postDelayed(new LoginRetryRunnable(this), this.getTotalDuration());
		      
		    }
		    /**
		     * Sums the per-frame durations, so three frames of 100, 100 and 200 ms give 400;
		     * LoginRetryRunnable is posted with that delay.
		     */
		    public long getTotalDuration() {
		        int iDuration = 0;

		        for (int i=0;i<this.getNumberOfFrames();i++) {
		            iDuration += this.getDuration(i);
		        }
		        return iDuration;
		    }
		    abstract void startAnimation();


		}
	}
	
	   /**
	    * Starts the repeating count task only when the device reports a connection; otherwise it
	    * shows the connection-lost dialog with code 1.
	    */
	   private void timerStart() { 

			connectionDetector = new NetworkChecker(getApplicationContext());
			if (connectionDetector.isConnected())
			{
				// Any earlier timer is cancelled first, so repeated calls never leave two
				// LoginCountTasks running at once.
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				// The task runs immediately and then every 8 ms at a fixed rate on the Timer's own
				// background thread.
				timer.scheduleAtFixedRate(new LoginCountTask(this), 0, 8);
			}
			else
			{
				showMessageDialog("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.", 1);
			}
			
	   }

	/**
	 * progressDialog is only created in onCreate, so this must not run earlier. It cannot be
	 * cancelled by the user and stays up until openDashboard dismisses it.
	 */
	final void showLoadingDialog() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	

	// initializing all elements of layout using ID's
		private void bindViews()
		{
			txtLoginWithFb = (TextView) findViewById(R.id.txtloginwithfb);
			txtLoginWithGuest = (TextView) findViewById(R.id.txtloginwithguest);
			fbLoginLayout = (LinearLayout) findViewById(R.id.facebooklogin);
			fbLoginLayout.setOnClickListener(this);
			txtGuest = (TextView) findViewById(R.id.guest);
			txtGuest.setOnClickListener(this);
			fbText=(TextView)findViewById(R.id.fbText);
			frm_Preloader = (FrameLayout)findViewById(R.id.frm_Preloader);
			frm_login = (FrameLayout) findViewById(R.id.frm_login);
			// tf is a public static loaded from assets here, so it stays null until bindViews has
			// run.
			tf = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		    pbar = (ProgressBar) findViewById(R.id.progressBar);
			fbLogin = (LinearLayout) findViewById(R.id.fbLogin);
			fbLogin.setOnClickListener(this);
			txtGuest.setText("PLAY AS GUEST");
			fbText.setText("LOGIN WITH FACEBOOK");


		}
		/**
		 * A failed Facebook login leaves no session behind, so the next tap starts afresh.
		 */
		final void handleLoginError() {
			// mFacebookLoginManager is only assigned in loginWithFacebook, so this must follow a
			// login attempt.
			mFacebookLoginManager.logOut();
		}

		final void loginWithFacebook() {
			mFacebookLoginManager = com.facebook.login.LoginManager.getInstance();
			// Launches the Facebook login with these three read permissions; setScreenAndLogin2
			// sends the same three names when replaying an FB login.
			mFacebookLoginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
			// Registering after the launch still works, because the result only arrives later
			// through onActivityResult.
			mFacebookLoginManager.registerCallback(callbackManager, new LoginFacebookCallback(this));
			
		}
		
		// function to check status of previous login
		final void setScreenAndLogin2()
		{
			Logger.debug("Login_Activity", "_LOGIN_P : called setScreenAndLogin()");
			// Offline with a stored FB or GUEST login shows the connection dialog. Offline with no
			// stored type falls through to the else branch and shows the login frame instead.
			if ( !(SPreferenceManager.isNetworkAvailable(this))
					&& (("FB".equals(SPreferenceManager.getLoginType())) || "GUEST".equals(SPreferenceManager.getLoginType())))
			{
				Logger.debug("Login_Activity", "_LOGIN_P : first condition");
				showMessageDialog("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.", 1);
			}
			else
			{
				Logger.debug("Login_Activity", "_LOGIN_P : else");
				// Rebuilds the FB signup from profile values already stored in SPreferenceManager,
				// so no new Facebook login is needed.
				if ("FB".equals(SPreferenceManager.getLoginType()))
				{
					try
					{
						JSONArray urs = new JSONArray();
						urs.put("public_profile");
						urs.put("user_friends");
						urs.put("email");

						JSONObject user_dataa = new JSONObject();

						user_dataa.put("ult", "FB");
						user_dataa.put("sno", SPreferenceManager.getCsNo());
						user_dataa.put(UserDataKeys.nameKey, SPreferenceManager.getSocialName());
						user_dataa.put(UserDataKeys.emailKey, SPreferenceManager.getSocialEmail());
						user_dataa.put(UserDataKeys.facebookIdKey, SPreferenceManager.getSocialId());
						user_dataa.put(UserDataKeys.genderKey, SPreferenceManager.getSocialGender());
						user_dataa.put("det", "android");
						user_dataa.put(UserDataKeys.profilePicKey, SPreferenceManager.getSocialPhotoUrl());
						user_dataa.put("referrer", SPreferenceManager.referralCode);
						user_dataa.put("LanguageCode", SPreferenceManager.getLanguage());
						user_dataa.put("dids", SPreferenceManager.getStoredDeviceId());
						// GameSession.avatarUrl holds the app's versionName, set by hideSystemUi
						// at the end of onCreate.
						user_dataa.put("v", GameSession.avatarUrl);
						user_dataa.put("LanguageCode", SPreferenceManager.getLanguage());
						// The token is read from the Facebook SDK's current access token at send
						// time; any exception while building the packet lands in the catch below.
						user_dataa.put("at", com.facebook.AccessToken.getCurrentAccessToken().getToken());

						// statusText is reset to "" in onCreate and replaced by an app-link "id"
						// query parameter when one is present.
						user_dataa.put("giftCode", GameSession.statusText);
						// selectedCountry holds the Firebase messaging token stored in onCreate,
						// so it is empty or null if that lookup failed.
						user_dataa.put("pushid", SPreferenceManager.selectedCountry);

						JSONObject fbSignupPacket = new JSONObject();
						fbSignupPacket.put("data", user_dataa);
						// "en" names the server event, and the profile travels under "data";
						// logLocation and the guest branch use the same envelope.
						fbSignupPacket.put("en", "FBSignup");


						ServerConnector.emitEvent("req", fbSignupPacket);
					}
					catch (Exception i) {
						Logger.debug("Login_Activity", "Login_Activity error : " + i);
						Logger.debug("Login_Activity", "_LOGIN_P : fb event exception");
						i.printStackTrace();
						// A failure here hands control back to the user by showing the login
						// buttons again and hiding the preloader.
						frm_login.setVisibility(View.VISIBLE);
						frm_Preloader.setVisibility(View.GONE);
					}
				}
				else if ("GUEST".equals(SPreferenceManager.getLoginType()))
				{
					Logger.debug("Login_Activity", "_LOGIN_P : guest user");
					try
					{
						JSONObject user_dataa = new JSONObject();
						user_dataa.put("ult", "GUEST");
						user_dataa.put("det", "android");
						user_dataa.put("dids", SPreferenceManager.getStoredDeviceId());
						user_dataa.put("sno", SPreferenceManager.getCsNo());

						user_dataa.put("giftCode", GameSession.statusText);
						user_dataa.put("pushid", SPreferenceManager.selectedCountry);
						user_dataa.put("v", GameSession.avatarUrl);

						JSONObject fbSignupPacket = new JSONObject();
						fbSignupPacket.put("data", user_dataa);
						fbSignupPacket.put("en","GuestSignup");

						// Cleared before the emit, so the flag is already false even if emitEvent
						// throws.
						isAppFirsttime = false;

						ServerConnector.emitEvent("req", fbSignupPacket);
					} catch (Exception e) {
						// Unlike the FB branch, a guest failure only logs, leaving the screen as
						// it was.
						Logger.debug("Login_Activity", "_LOGIN_P : guest user exception");
						e.printStackTrace();
					}
				}
				else
				{
					// no login type stored: log out of Facebook and show the login screen
					com.facebook.login.LoginManager.getInstance().logOut();
					Logger.debug("Login_Activity", "_LOGIN_P : logout");
					frm_login.setVisibility(View.VISIBLE);
					frm_Preloader.setVisibility(View.GONE);
				}
			}
		}
		/**
		 * Sizes the login controls from SPreferenceManager's screen dimensions on a 1280-tall
		 * design, keeping each element's aspect ratio.
		 */
		private void resizeViews() {

			// These locals shadow the fields of the same name and read straight from
			// SPreferenceManager, which calculateScreenSize has filled by the time onCreate calls
			// this.
			int sWidth =SPreferenceManager.screenWidth;
			int sHeight=SPreferenceManager.screenHeight;

			// For sHeight 1920: 180*1920/1280 = 270 high and 270*592/180 = 888 wide.
			int imgHeight   = (180 * sHeight)/1280;
			int imgwidth 	= (imgHeight * 592)/180;
			ImageButton img = (ImageButton) findViewById(R.id.imageButton1);
			ViewGroup.LayoutParams imgparams = img.getLayoutParams();
			imgparams.height = imgHeight;
			imgparams.width = imgwidth;    		
			img.setLayoutParams(imgparams);

			// For sHeight 1920 the button boxes are 118*1920/1280 = 177 high and 177*550/118 = 825
			// wide; the guest text reuses the same box.
			int parentHeight    = (118 * sHeight)/1280;
			int parentWidth     = (parentHeight* 550) / 118 ;
			ViewGroup.LayoutParams sociallog = fbLogin.getLayoutParams();
			sociallog.height = parentHeight;
			sociallog.width = parentWidth;

			ViewGroup.LayoutParams guesttxt = txtGuest.getLayoutParams();
			guesttxt.height = parentHeight;
			guesttxt.width = parentWidth;

			ViewGroup.LayoutParams fbTxt = txtLoginWithFb.getLayoutParams();
			fbTxt.width = parentWidth;

			ViewGroup.LayoutParams guestTxt = txtLoginWithGuest.getLayoutParams();
			guestTxt.width = parentWidth;

			LinearLayout.LayoutParams facebookLogo = (LinearLayout.LayoutParams) findViewById(R.id.facebookLogo).getLayoutParams();

			// For sHeight 1920 the icon is 102 high and 102*67/68 = 100 wide, since the division
			// truncates.
			int parentHeight2    = (68 * sHeight)/1280;
			int parentWidth2     = (parentHeight2* 67) / 68 ;

			facebookLogo.height = parentHeight2;
			facebookLogo.width = parentWidth2;
			facebookLogo.bottomMargin = (6 * sHeight)/1280;
			facebookLogo.leftMargin = (24 * sWidth)/720;


			LinearLayout.LayoutParams fbTextView = (LinearLayout.LayoutParams) fbText.getLayoutParams();
			fbTextView.height = (114 * sHeight)/1280;
			fbTextView.leftMargin = (6 * sWidth)/1280;

			// The guest row's parent is 70:600. At sHeight 1280 that gives 70 by 600, and at 1920
			// it gives 105 by 900.
			int parentHeight3    = (70 * sHeight)/1280;
			int parentWidth3     = (parentHeight3 * 600) / 70 ;
			txtGuest.setPadding((20 * sWidth)/720, 0, 0, (10 * sHeight)/1280);
			LinearLayout guest = (LinearLayout) findViewById(R.id.guest1);
			ViewGroup.LayoutParams guestTxtParent = guest.getLayoutParams();
			guestTxtParent.width = parentWidth3;
			guestTxtParent.height = parentHeight3;

			ViewGroup.LayoutParams pbarParams = pbar.getLayoutParams();
			pbarParams.height = (50 * sHeight)/1280;

			FrameLayout frm_Prel = (FrameLayout) findViewById(R.id.progressbar_cont);
			ViewGroup.LayoutParams frm_PreWidth = frm_Prel.getLayoutParams();
			frm_PreWidth.height = (50 * sHeight)/1280;

			// Text sizes are set in raw pixels, so they scale with screen height: 35 px at 1280
			// becomes 52 px at 1920.
			fbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * sHeight)/1280);
			fbText.setTypeface(SPreferenceManager.getTypeface());
			txtGuest.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * sHeight)/1280);
			txtGuest.setTypeface(SPreferenceManager.getTypeface());
			txtLoginWithFb.setTypeface(SPreferenceManager.getTypeface());
			txtLoginWithFb.setTextSize(TypedValue.COMPLEX_UNIT_PX,(28 * sHeight)/1280);
			txtLoginWithGuest.setTypeface(SPreferenceManager.getTypeface());
			txtLoginWithGuest.setTextSize(TypedValue.COMPLEX_UNIT_PX,(28 * sHeight)/1280);
		}

		/**
		 * Stores the installed versionName in GameSession.avatarUrl, where the signup packets read
		 * it as "v"; if the lookup throws, the previous value stays.
		 */
		public void hideSystemUi()
		{
			try {
				GameSession.avatarUrl = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		/**
		 * Reads forceDownload from the JSON in GameSession.nickname. A value of 0 opens the
		 * dashboard, 1 or 2 shows the matching update dialog, and any other value only dismisses
		 * the progress dialog.
		 */
		public void openDashboard(int typeCheck,String responeString)
		{
			if (progressDialog!=null&&progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// If nickname is not valid JSON or lacks data.forceDownload, the catch leaves this at
			// 0 and the dashboard opens.
			int isForceUpdate = 0;
			try{
				JSONObject jObject 	= 	new JSONObject(GameSession.nickname);
				isForceUpdate	=	jObject.getJSONObject("data").getInt("forceDownload");
				jObject.getJSONObject("data").getString("_id");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if(isForceUpdate==0)
			{
				String type = "g";
				// typeCheck 1 becomes "f"; every other value becomes "g". The value is passed as
				// the TYPE extra.
				if(typeCheck==1)
				{
					type = "f";
				}
				
				if(pendingRedirect){
					pendingRedirect = false;
				}

				Intent dashboard_activity = new Intent(this, Dashboard_Activity.class);
				// CLEAR_TOP drops activities above an existing Dashboard_Activity in the task
				// before it is delivered.
				dashboard_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(configData != null)
					dashboard_activity.putExtra("config",configData.toString());
				dashboard_activity.putExtra("DATA", GameSession.nickname);
				dashboard_activity.putExtra("TYPE", type);
				startActivity(dashboard_activity);
				overridePendingTransition(	android.R.anim.fade_in, android.R.anim.fade_out);

				// The static handler is dropped before finish; onResume rebuilds it if this screen
				// comes back.
				handler = null;
				if(progressDialog!=null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				configData = null;
				finish();
			}
			else if(isForceUpdate==1)
			{
				// forceDownload 1 maps to code 2 for a Facebook login and code 4 otherwise; both
				// show a dialog with an active cancel button.
				if(typeCheck==1)
					showMessageDialog("", 2);
				else
					showMessageDialog("", 4);
				
			}
			else if(isForceUpdate==2)
			{
				// forceDownload 2 maps to code 3 or 5; both hide the cancel button, so the OK
				// listener is the only exit shown.
				if(typeCheck==1)
					showMessageDialog("", 3);
				else
					showMessageDialog("", 5);
			}
		}
		/**
		 * Tries the store app's market URI first and falls back to the store's web page when no
		 * activity handles it.
		 */
		public void openMarketPage(String VID)
		{
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,
					uri);
			try
			{
			    startActivity(goToMarket);
			}
			catch (ActivityNotFoundException e)
			{
				startActivity(new Intent(Intent.ACTION_VIEW,
			            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			
		}
		/**
		 * Builds a transparent custom dialog scaled to the screen. Code 1 keeps the caller's
		 * message with no title or cancel text, codes 2–5 replace all text from mobileStrings, and
		 * the code is passed on to both button listeners.
		 */
		public void showMessageDialog(String message, final int code) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
			dialog.setContentView(R.layout.dailog);
			final TextView txtOk = (TextView) dialog.findViewById(R.id.txtok);
			final TextView txtCancel = (TextView) dialog.findViewById(R.id.txtcancel);
			TextView txtNote = (TextView) dialog.findViewById(R.id.txtNote);
			final TextView tv=(TextView)dialog.findViewById(R.id.title);
			txtNote.setText(message);

			switch (code) {
			case 1:

				break;
			// Codes 2 and 4 set identical text, as do 3 and 5, so the only difference between each
			// pair is the code the listeners receive.
			case 2:
				tv.setVisibility(View.VISIBLE);
				tv.setText(SPreferenceManager.mobileStrings.get("22"));
				txtNote.setText(SPreferenceManager.mobileStrings.get("24"));
				txtOk.setText(SPreferenceManager.mobileStrings.get("23"));
				txtCancel.setText(SPreferenceManager.mobileStrings.get("25"));
				txtCancel.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv.setVisibility(View.VISIBLE);
				tv.setText(SPreferenceManager.mobileStrings.get("20"));
				txtNote.setText(SPreferenceManager.mobileStrings.get("21"));
				txtOk.setText(SPreferenceManager.mobileStrings.get("23"));
				txtCancel.setVisibility(View.GONE);
				break;
			case 4: 
				tv.setVisibility(View.VISIBLE);
				tv.setText(SPreferenceManager.mobileStrings.get("22"));
				txtNote.setText(SPreferenceManager.mobileStrings.get("24"));
				txtOk.setText(SPreferenceManager.mobileStrings.get("23"));
				txtCancel.setText(SPreferenceManager.mobileStrings.get("25"));
				txtCancel.setVisibility(View.VISIBLE);
				break;
			case 5:
				tv.setVisibility(View.VISIBLE);
				tv.setText(SPreferenceManager.mobileStrings.get("20"));
				txtNote.setText(SPreferenceManager.mobileStrings.get("21"));
				txtOk.setText(SPreferenceManager.mobileStrings.get("23"));
				txtCancel.setVisibility(View.GONE);
				break;
			default:
				break;
			}


			// set width, height and margin of the dialog views
			int sHeight =SPreferenceManager.screenHeight;
			int sWidth  =SPreferenceManager.screenWidth;

			txtOk.setPadding(0, 0, 0, (6*sHeight)/720);
			// Buttons are 250 wide on a 1280 design, or 180 for code 1, with an 80:180 height
			// ratio. At sHeight 1280, code 1 gives 180 by 80 and other codes give 250 by 111.
			int width = 250;
			int height;
			if(code==1)
				width= 180;
			width = (width * sHeight)/1280;
			height = (width * 80)/180;
			LinearLayout.LayoutParams txt = (LinearLayout.LayoutParams) txtOk.getLayoutParams();
			txt.width = width;
			txt.height = height;

			txtCancel.setPadding(0, 0, 0, (6*sHeight)/720);
			LinearLayout.LayoutParams cal = (LinearLayout.LayoutParams) txtCancel.getLayoutParams();
			cal.width = width;
			cal.height = height;

			FrameLayout.LayoutParams r=(FrameLayout.LayoutParams) tv.getLayoutParams();
			// Title box is 500:130. At sHeight 1280 that is 500 by 130, and at 1920 it is 750 by
			// 195.
			width=500;
			width=(sHeight*width)/1280;
			height=130;
			height=(height*width)/500;
			r.width=width;
			r.height=height;
			tv.setPadding(0, (5 * sWidth)/720, 0, 0);

			FrameLayout container = (FrameLayout) dialog.findViewById(R.id.container);
			FrameLayout.LayoutParams myViewParams = (FrameLayout.LayoutParams) container.getLayoutParams();
			// Container is 700:500 of the design, e.g. 700 by 500 at sHeight 1280.
			myViewParams.width = (700 * sHeight)/1280;
			myViewParams.height = myViewParams.width * 500 / 700;

			FrameLayout.LayoutParams notePara = (FrameLayout.LayoutParams) txtNote.getLayoutParams();
			notePara.width = (600 * sHeight)/1280;

			LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.buttonContainer);
			FrameLayout.LayoutParams parentView = (FrameLayout.LayoutParams) layout.getLayoutParams();
			parentView.bottomMargin = (80 * sWidth)/720;

			txtOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * sHeight)/1280);
			txtOk.setTypeface(SPreferenceManager.getTypeface());
			txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * sHeight)/1280);
			txtCancel.setTypeface(SPreferenceManager.getTypeface());
			txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * sHeight)/1280);
			txtNote.setTypeface(SPreferenceManager.getTypeface());

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40 * sHeight)/1280);
			tv.setTypeface(SPreferenceManager.getTypeface());

			// Both listeners get the code and the dialog, so they decide what each button does and
			// when the dialog closes.
			txtOk.setOnClickListener(new DialogClickListener(this, code, dialog));
			txtCancel.setOnClickListener(new LoginNavigationClickListener(this, code, dialog));

			// show() can throw if the activity window is already gone; the exception is caught and
			// only printed.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Sends the given location string plus the current language to the server as a "DBText"
		 * event.
		 */
		public void logLocation(String str)
		{
			try 
			{
				
				JSONObject locPacket = new JSONObject();
				locPacket.put("location", str);
				locPacket.put("lang", SPreferenceManager.getLanguage());
				
				JSONObject packet = new JSONObject();
				packet.put("data", locPacket);
				packet.put("en", "DBText");
				ServerConnector.emitEvent("req", packet);
			}
			catch(Exception ex)
			{
				Logger.debug("Login_Activity","EXP == " + ex);
				ex.printStackTrace();
			}
		}
		/**
		 * Replaces the static handler with a fresh one backed by LoginHandlerCallback for this
		 * activity instance.
		 */
		public void initResponseHandler()
		{
			handler = new Handler(new LoginHandlerCallback(this));
		}
		
		/**
		 * Records the device id when connected, logs signing-certificate digests, and then uses
		 * the stored isConnected to start the preloader and server selection or to show the
		 * connection dialog.
		 */
		public void checkLoginState()
		{
			connectionDetector = new NetworkChecker(getApplicationContext());
			if (connectionDetector.isConnected())
			{
				try
				{
					// ANDROID_ID is saved through SPreferenceManager.setDeviceId; when this step
					// throws, the stored id keeps its previous value.
					String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					SPreferenceManager.setDeviceId(android_id);
				}
				catch (IllegalStateException e2)
				{
					e2.printStackTrace();
				}
				catch (UnsupportedOperationException e1)
				{
					// Shows a one-button notice instead of failing; DismissDialogClickListener
					// closes it.
					final Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
					dialog.setContentView(R.layout.message);
					Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
					TextView txtNote = (TextView) dialog.findViewById(R.id.txtNote);
					txtNote.setText("Some of the features (like notifications for offers/deals) may not work as Google Play Services are not running on your device. ");
					btnOk.setOnClickListener(new DismissDialogClickListener(this, dialog));
					dialog.show();
					e1.printStackTrace();
				}
			}
			initResponseHandler();

			// hash key generate
			PackageInfo info;
			try
			{
				// Each signing certificate is hashed with SHA, Base64-encoded and logged under the
				// label "GETFACEBOOK KEY"; any failure is only printed.
				info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures)
				{
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					String myKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);

					Logger.debug("Login_Activity","Login_Activity GETFACEBOOK KEY---->>>>>>>>>" + myKey);
				}

			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// This is the value captured in onCreate, so a connection that changed since then is
			// not seen here.
			if(isConnected)
			{
				frm_login.setVisibility(View.GONE);
				frm_Preloader.setVisibility(View.VISIBLE);
				timerStart();
				// Replaces the handler created a few lines above, so the connected path ends with
				// a fresh one.
				initResponseHandler();
				serverHandler = new Handler(new LoginMessageHandler2(this));

				// serverMode starts at 1, so the Local/Dev/Live chooser only appears when it is
				// set to 0.
				if (serverMode == 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Select server");
					builder.setMessage("Select server to connect...");

					
					builder.setCancelable(false)
					.setNeutralButton("Local", new LoginLocalServerDialogListener(this))
					.setPositiveButton("Dev", new LoginServerDialogListener(this))
					.setNegativeButton("Live", new LoginDialogClickListener(this));

					AlertDialog alert = builder.create();
					alert.show();
				}
				else
				{
					// The server list is requested only when AdManager.isVisible() returns true;
					// otherwise this path sends no request.
					if(AdManager.isVisible())
					{
						AdManager.serverUrl = AdManager.address("https://stm.playhub.example/");
						fetchServerList(AdManager.serverUrl+AdManager.chooseServerAction);
					}
				}
			}
			else
			{
				showMessageDialog("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.", 1);
			}
		}
		
		/**
		 * Rebuilds the static fbhandler around LoginMessageHandler for this activity; onResume
		 * calls it when fbhandler is null.
		 */
		public void initFacebookHandler()
		{
			fbhandler = new Handler(new LoginMessageHandler(this));
		}

		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Guards against a result arriving before onCreate has created callbackManager.
			if(callbackManager!=null)
			{
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
		

		@Override
		public void onClick(View v) {
			
			// Both branches check the network first and stop at the connection dialog, leaving the
			// buttons enabled when offline.
			switch (v.getId()) {
			case R.id.fbLogin:
				SoundManager.playButton();
				SoundManager.playButton();
				if (!(SPreferenceManager.isNetworkAvailable(this))) {
					// show No Interent dialog
					showMessageDialog("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.", 1);
					break;
				}
				// Both login buttons are disabled so a second tap cannot start another login while
				// this one runs.
				fbLogin.setEnabled(false);
				try {
					txtGuest.setEnabled(false);
				} catch (Exception e) {
					Logger.debug("Login_Activity", "EXP == " + e);
					e.printStackTrace();
				}
				loginWithFacebook();
				break;
			case R.id.guest:
				SoundManager.playButton();
				if (!(SPreferenceManager.isNetworkAvailable(this))) {
					// show No Interent dialog
					showMessageDialog("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.", 1);
					break;
				}
				try {
					txtGuest.setEnabled(false);
				} catch (Exception e) {
					Logger.debug("Login_Activity", "EXP == " + e);
					e.printStackTrace();
				}
				// The guest path moves to Activity_FacebookAdd and finishes this screen, so
				// pressing back does not return to login.
				startActivity(new Intent(getApplicationContext(), Activity_FacebookAdd.class));
				overridePendingTransition(	android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				break;
			default:
				break;
			}
		
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Static state is reset before super.onCreate, so it is cleared even when the
			// isTaskRoot check below finishes this instance.
			ServerConnector.pendingLoginData = null;
			ServerConnector.pendingScreenType = 0;

			// reset static connection state
			ServerConnector.loginChecks = new HashMap<>();
			ServerConnector.expectedCheckCount = 21;
			ServerConnector.reconnectEnabled = true;
			ServerConnector.loginCompleted = false;


			GameSession.hasInternet = true;
			GameSession.isSoundOn = true;
			GameSession.statusText = "";

			super.onCreate(savedInstanceState);
			// When the activity is not the root of its task, it closes without building its UI.
			if (!isTaskRoot()) {
				finish();
				return;
			}
			configData = null;
			callbackManager = com.facebook.CallbackManager.Factory.create();
			setContentView(R.layout.first);

			AdManager.resetState();
			GameSession.reset();
			// A "count" extra from the launching intent is kept in notificationCount and shown in
			// a toast.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("count")) {
				notificationCount = getIntent().getExtras().getInt("count");
				Toast.makeText(this, "count is : "+notificationCount, Toast.LENGTH_SHORT).show();
			}
			try{
				Intent appLinkingIntent = getIntent();
				Uri appLinkingData = appLinkingIntent.getData();
				// An app-link "id" query parameter becomes GameSession.statusText, which both
				// signup packets send as giftCode.
				if (appLinkingData != null && appLinkingData.getQueryParameter("id") != null) {
					GameSession.statusText = appLinkingData.getQueryParameter("id");
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			bindViews();
			System.out.println("serialNo::::::::::::::"+serialNumber);
			try {
				// Subscribes to the "test" topic and stores the current token in selectedCountry,
				// which the signup packets send as pushid.
				FirebaseMessaging.getInstance().subscribeToTopic("test");
				String token= FirebaseInstanceId.getInstance().getToken();
				Logger.debug("Login_Activity","Token....::::"+token);
				SPreferenceManager.selectedCountry=token;
			}catch (Exception e){
				e.printStackTrace();
			}


			new SoundManager(this);
			serveconnect = new ServerConnector();
			// calculateScreenSize must run before splash.init, resizeViews and any
			// showMessageDialog, because they all read the screen dimensions it stores.
			SPreferenceManager.calculateScreenSize(this);
			sWidth = SPreferenceManager.screenWidth;
			sHeight = SPreferenceManager.screenHeight;
			// The splash needs sWidth, so it has to run after calculateScreenSize.
			SplashAnimator splash = new SplashAnimator();
			splash.init();
			networkChecker = new NetworkChecker(getApplicationContext());
			// Sampled once here; checkLoginState reads this stored value.
			isConnected = networkChecker.isConnected();
			prefs = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
			editor = prefs.edit();
			progressDialog = new ProgressDialog(this);

			// Relies on bindViews having run, since it resizes fbLogin, txtGuest, fbText and pbar.
			resizeViews();

			// start fetching more game data
			try
			{
						String query=AdManager.address("https://www.playhub.example/marketing/moreGame.php?det=android&id=solitairemarathon");
						moreGameData(query);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


			// LoginActivityRunnable runs 3000 ms later on the main thread, after the splash has
			// started.
			new Handler().postDelayed(new LoginActivityRunnable(this), 3000);
			
			hideSystemUi();
		}

		@Override
		protected void onDestroy() {
			// The static references below are cleared so they no longer hold handlers built around
			// this destroyed activity.
			super.onDestroy();
			try {
				txtGuest = null;
			} catch (Exception e) {
			}
			fbhandler = null;
			// Cancelling stops the 8 ms LoginCountTask from running after the screen is gone.
			if(timer!=null)
			{
				timer.cancel();
			}
			handler = null;	
			System.gc();
		}


		@Override
		protected void onResume() {
			// Runs on every return to the screen, rebuilding handlers cleared by openDashboard or
			// onDestroy before the connector is given one.
			super.onResume();
			if(handler==null)
			{
				initResponseHandler();
			}
			
			if(fbhandler==null)
			{
				initFacebookHandler();
			}
			// Routes ServerConnector events to this activity; handler is rebuilt above first, so a
			// non-null handler is passed.
			serveconnect.parentActivity = this ;
			ServerConnector.appContext = this;
			serveconnect.setEventHandler(handler);
		}
		int unusedCounter = 0;
		/**
		 * 1 skips the server chooser in checkLoginState; 0 shows it.
		 */
		int serverMode = 1;
		boolean isAppFirsttime = true;
		int notificationCount = 0;
		boolean pendingRedirect = false;
		/**
		 * Passed to Dashboard_Activity as the "config" extra when set, and cleared in onCreate and
		 * after that launch.
		 */
		String configData = null;
		/**
		 * Read once when the activity object is constructed, and printed in onCreate.
		 */
		String serialNumber = Build.SERIAL;
		String unusedText;
		String unusedLabel;
		int unusedFlag = 0;
	}
