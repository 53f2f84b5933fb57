/*
 * Runs the free-magic reward screen, which offers inviting friends, a Facebook share or login, a
 * reward video and the daily reward. onCreate binds the views, scales them to the screen, and
 * installs the static handler backed by RewardMessageHandler. It then either enables the reward
 * button, or disables it and starts a one-second RewardTimerTask. onResume rebuilds that handler
 * if it was cleared and gives it to the socket client, so server events reach this screen while it
 * is in front. Clicks either emit a "req" socket event, open the daily reward screen, or post a
 * code to Dashboard_Activity.messageHandler and close the screen.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Timer;

import org.json.JSONObject;

import app.media.Logger;

public class FreeMagicReward extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Static, so it is shared beyond this instance; finish and onDestroy set it to null, and
	 * onResume recreates it when null before registering it with socketClient.
	 */
	public static Handler handler;
	ImageView closeImage;
	ImageView inviteIcon;
	TextView  invitePopupText;
	TextView  inviteText;
	ImageView dividerLine;
	ImageView freeMagicImage;
	TextView  freeMagicNoteText;
	TextView  getNowText;
	LinearLayout facebookShareLayout;
	TextView noteText;
	TextView noteText2;
	
	TextView rewardVideoButton;
	RelativeLayout freeMagicContainer;
	RelativeLayout facebookRewardContainer;
	RelativeLayout inviteFriendContainer;
	
	ImageView facebookLogo;
	TextView facebookText;
		
	/**
	 * Created in onCreate; onResume points it at this activity and the current handler each time
	 * the screen comes to the front.
	 */
	ServerConnector socketClient;
	ProgressDialog progressDialog;
	/**
	 * Only started when rewardMode is not 0; onDestroy cancels it so RewardTimerTask stops firing
	 * after the screen is gone.
	 */
	Timer refreshTimer;

	/**
	 * Receives activity results through onActivityResult; shareFacebookLink replaces the one made
	 * in onCreate, so results go to the dialog registered last.
	 */
	public CallbackManager callbackManager;

	
	/**
	 * A fresh CallbackManager is registered with this dialog so the share result, forwarded
	 * through onActivityResult, reaches ShareCallback. The shared content is built from contentUrl
	 * alone.
	 */
	final void shareFacebookLink(String title, String contentUrl, String description, String imageUrl) {
		Logger.debug("FreeMagicReward", title + "_SHARE hello............" + contentUrl);
		Logger.debug("FreeMagicReward", "FreeMagicReward:::::::::::" + handler);
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new ShareCallback(this));
		// If the platform cannot show link content, nothing is shown and ShareCallback is never
		// called.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentUrl)).build();
			shareDialog.show(content);
		}
	}
	
	/**
	 * Reuses the dialog made in onCreate, creating one only if it is null. It shows the dialog
	 * only while the activity is not finishing, because showing a dialog on a finishing activity
	 * can fail. Any exception from showing it is printed and swallowed.
	 */
	final void showReconnectingDialog()
	{	
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}

			if (progressDialog != null && !this.isFinishing()) {
				progressDialog.setMessage("Reconnecting...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing the listener and disabling the view both stop taps, and the half alpha shows the
	 * disabled state; enableRewardButton undoes all three steps.
	 */
	final void disableRewardButton() {
		rewardVideoButton.setOnClickListener(null);
		rewardVideoButton.setAlpha(0.5f);
		rewardVideoButton.setEnabled(false);
	}

	final void enableRewardButton() {
		rewardVideoButton.setOnClickListener(this);
		rewardVideoButton.setAlpha(1.0f);
		rewardVideoButton.setEnabled(true);
	}

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout, and before
	 * applyScaledLayout, which reads every field set here. Texts come from the string maps in
	 * SPreferenceManager, looked up by key.
	 */
	private void bindViews() {
		closeImage = (ImageView) findViewById(R.id.imgclose);
		inviteIcon = (ImageView) findViewById(R.id.icninvitepopup);
		invitePopupText = (TextView) findViewById(R.id.txtinvitepopup);
		inviteText = (TextView) findViewById(R.id.txtinvite);
		dividerLine = (ImageView) findViewById(R.id.line1);
		freeMagicImage = (ImageView) findViewById(R.id.imgfreemagicpopup);
		freeMagicNoteText = (TextView) findViewById(R.id.txtFreemagicnote);
		getNowText = (TextView) findViewById(R.id.txtGetNowMagic);

		facebookShareLayout = (LinearLayout) findViewById(R.id.facebookshare);
		facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
		facebookText = (TextView) findViewById(R.id.fbText);
		noteText = (TextView) findViewById(R.id.txtNote);
		noteText2 = (TextView) findViewById(R.id.txtNote2);

		rewardVideoButton = (TextView) findViewById(R.id.txtRewardVideo);
		inviteFriendContainer = (RelativeLayout) findViewById(R.id.InviteFrdContainer);
		freeMagicContainer = (RelativeLayout) findViewById(R.id.FreeMagicContainer);
		facebookRewardContainer = (RelativeLayout) findViewById(R.id.facebookrewardcontainer);

		rewardVideoButton.setOnClickListener(this);
		facebookShareLayout.setOnClickListener(this);
		getNowText.setOnClickListener(this);
		inviteText.setOnClickListener(this);
		inviteIcon.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		Logger.debug("<<<", "print offer string:" + SPreferenceManager.dashboardStrings.get("17").toString());
		String offer = SPreferenceManager.dashboardStrings.get("17") + " " + SPreferenceManager.popupTextStrings.get("10");

		invitePopupText.setText("" + offer);
		inviteText.setText(SPreferenceManager.headingStrings.get("60"));
		getNowText.setText(SPreferenceManager.popupTextStrings.get("14"));
		freeMagicNoteText.setText(SPreferenceManager.popupTextStrings.get("19"));

		// Picks the Facebook share or login label according to the login and share modes.
		updateShareLabels();

		// Exactly one of the two containers is visible: the free-magic one when magicSlotEnabled
		// is set, the Facebook reward one otherwise.
		if (SPreferenceManager.magicSlotEnabled) {
			freeMagicContainer.setVisibility(View.VISIBLE);
			facebookRewardContainer.setVisibility(View.GONE);
		} else {
			freeMagicContainer.setVisibility(View.GONE);
			facebookRewardContainer.setVisibility(View.VISIBLE);
		}
	}

	// Sizes are scaled from a 720x1280 reference layout.
	private void applyScaledLayout() {
		int screenWidth = SPreferenceManager.screenWidth;
		int screenHeight = SPreferenceManager.screenHeight;

		// Layout params are changed in place without a setLayoutParams call; the changes take
		// effect because this runs from onCreate, before the first layout pass.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams firstFrameLayoutParams = (FrameLayout.LayoutParams) firstFrame.getLayoutParams();
		// Multiplying before dividing keeps integer precision: on a 1920-pixel-tall screen this
		// height is 1920 * 600 / 1280 = 900.
		firstFrameLayoutParams.height = screenHeight * 600 / 1280;
		firstFrameLayoutParams.topMargin = screenHeight * 20 / 1280;

		FrameLayout.LayoutParams txtNote2LayoutParams = (FrameLayout.LayoutParams) noteText2.getLayoutParams();
		txtNote2LayoutParams.bottomMargin = screenHeight * 80 / 1280;
		txtNote2LayoutParams.rightMargin = screenWidth * 30 / 720;
		
		
		FrameLayout.LayoutParams closeImageLayoutParams = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
		closeImageLayoutParams.height = screenHeight * 80 / 1280;
		// Width copies height, so the close button stays square.
		closeImageLayoutParams.width = closeImageLayoutParams.height;
		// The negative margin lifts the close button above the frame's top edge by 10/1280 of the
		// screen height.
		closeImageLayoutParams.topMargin = -screenHeight * 10 / 1280;

		RelativeLayout.LayoutParams inviteFriendContainerLayoutParams = (RelativeLayout.LayoutParams) inviteFriendContainer.getLayoutParams();
		inviteFriendContainerLayoutParams.leftMargin = screenWidth * 60 / 720;

		RelativeLayout.LayoutParams inviteIconLayoutParams = (RelativeLayout.LayoutParams) inviteIcon.getLayoutParams();
		inviteIconLayoutParams.height = screenHeight * 203 / 1280;
		// Width follows from height to keep the 242:203 ratio; on a 1920-pixel-tall screen the
		// height is 1920 * 203 / 1280 = 304 and the width is 304 * 242 / 203 = 362.
		inviteIconLayoutParams.width = inviteIconLayoutParams.height * 242 / 203;

		RelativeLayout.LayoutParams invitePopupTextLayoutParams = (RelativeLayout.LayoutParams) invitePopupText.getLayoutParams();
		invitePopupTextLayoutParams.width = screenWidth * 280 / 720;
		invitePopupTextLayoutParams.topMargin = screenHeight * 10 / 1280;

		inviteText.setPadding(0, 0, 0, screenHeight * 10 / 1280);

		RelativeLayout.LayoutParams inviteTextLayoutParams = (RelativeLayout.LayoutParams) inviteText.getLayoutParams();
		inviteTextLayoutParams.height = screenHeight * 80 / 1280;
		inviteTextLayoutParams.width = inviteTextLayoutParams.height * 220 / 80;
		inviteTextLayoutParams.topMargin = screenHeight * 20 / 1280;

		RelativeLayout.LayoutParams dividerLineLayoutParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
		dividerLineLayoutParams.leftMargin = screenWidth * 8 / 720;
		dividerLineLayoutParams.rightMargin = dividerLineLayoutParams.leftMargin;

		RelativeLayout.LayoutParams freeMagicContainerLayoutParams = (RelativeLayout.LayoutParams) freeMagicContainer.getLayoutParams();
		freeMagicContainerLayoutParams.rightMargin = screenWidth * 20 / 720;

		RelativeLayout.LayoutParams freeMagicNoteTextLayoutParams = (RelativeLayout.LayoutParams) freeMagicNoteText.getLayoutParams();
		freeMagicNoteTextLayoutParams.topMargin = screenHeight * 20 / 1280;

		RelativeLayout.LayoutParams freeMagicImageLayoutParams = (RelativeLayout.LayoutParams) freeMagicImage.getLayoutParams();
		freeMagicImageLayoutParams.height = screenHeight * 334 / 1280;
		freeMagicImageLayoutParams.width = freeMagicImageLayoutParams.height * 333 / 334;
		freeMagicImageLayoutParams.leftMargin = screenWidth * 20 / 1280;

		getNowText.setPadding(0, 0, 0, screenHeight * 10 / 1280);

		RelativeLayout.LayoutParams getNowTextLayoutParams = (RelativeLayout.LayoutParams) getNowText.getLayoutParams();
		getNowTextLayoutParams.height = screenHeight * 80 / 1280;
		getNowTextLayoutParams.width = getNowTextLayoutParams.height * 220 / 80;
		getNowTextLayoutParams.topMargin = screenHeight * 280 / 1280;

		RelativeLayout.LayoutParams facebookRewardContainerLayoutParams = (RelativeLayout.LayoutParams) facebookRewardContainer.getLayoutParams();
		facebookRewardContainerLayoutParams.rightMargin = screenWidth * 40 / 720;

		RelativeLayout.LayoutParams facebookShareLayoutParams = (RelativeLayout.LayoutParams) facebookShareLayout.getLayoutParams();
		facebookShareLayoutParams.height = screenHeight * 100 / 1280;
		facebookShareLayoutParams.width = facebookShareLayoutParams.height * 300 / 100;

		RelativeLayout.LayoutParams note2LayoutParams = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
		// Matches the share button's width, so facebookShareLayoutParams must be computed before
		// this.
		note2LayoutParams.width = facebookShareLayoutParams.width;
		note2LayoutParams.topMargin = screenHeight * 20 / 1280;

		LinearLayout.LayoutParams facebookLogoLayoutParams = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
		facebookLogoLayoutParams.height = screenHeight * 58 / 1280;
		facebookLogoLayoutParams.width = facebookLogoLayoutParams.height * 57 / 58;
		facebookLogoLayoutParams.bottomMargin = screenHeight * 6 / 1280;
		facebookLogoLayoutParams.leftMargin = screenWidth * 24 / 720;

		LinearLayout.LayoutParams facebookTextLayoutParams = (LinearLayout.LayoutParams) facebookText.getLayoutParams();
		facebookTextLayoutParams.height = screenHeight * 94 / 1280;
		facebookTextLayoutParams.width = facebookTextLayoutParams.height * 200 / 94;
		facebookTextLayoutParams.leftMargin = screenWidth * 6 / 720;

		rewardVideoButton.setPadding(screenWidth * 40 / 720, 0, 0, screenHeight * 10 / 1280);

		RelativeLayout.LayoutParams rewardVideoButtonLayoutParams = (RelativeLayout.LayoutParams) rewardVideoButton.getLayoutParams();
		// The reward button takes the share button's exact size, so the two line up.
		rewardVideoButtonLayoutParams.width = facebookShareLayoutParams.width;
		rewardVideoButtonLayoutParams.height = facebookShareLayoutParams.height;
		rewardVideoButtonLayoutParams.topMargin = screenHeight * 20 / 1280;

		// Text sizes are in pixels from scaleDimension, so 22 becomes 33 px on a 1920-pixel-tall
		// screen.
		invitePopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
		invitePopupText.setTypeface(SPreferenceManager.getTypeface());

		inviteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(22));
		inviteText.setTypeface(
				SPreferenceManager.getTypeface());

		facebookText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(22));
		facebookText.setTypeface(
				SPreferenceManager.getTypeface());

		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(22));
		noteText.setTypeface(
				SPreferenceManager.getTypeface());

		noteText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(22));
		noteText2.setTypeface(
				SPreferenceManager.getTypeface());

		rewardVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
		rewardVideoButton.setTypeface(
				SPreferenceManager.getTypeface());
	}
	
	// Formats a number of seconds as mm:ss.
	public String formatTime(int timeInSeconds) {
		int Nminutes = 0;
		int Nseconds;

		try {
			// Minutes are not wrapped into hours, so 125 gives "02:05" and 3725 gives "62:05".
			Nminutes = timeInSeconds / 60;
			Nseconds = timeInSeconds % 60;
		} catch (Exception e) {
			e.printStackTrace();
			Nseconds = 0;
		}

		return String.format("%02d:%02d", Nminutes, Nseconds);
	}
	
	/**
	 * A cancelled Timer cannot take new tasks, so an existing one is cancelled and replaced rather
	 * than reused; this also keeps two RewardTimerTasks from running at once.
	 */
	public void startRefreshTimer() 
	{
		if (refreshTimer == null) {
			refreshTimer = new Timer();

		} else {
			refreshTimer.cancel();
			refreshTimer = new Timer();
		}

		// Runs RewardTimerTask at once and then every 1000 ms on the Timer's background thread,
		// not on the UI thread.
		refreshTimer.scheduleAtFixedRate(new RewardTimerTask(this), 0, 1000);
	}
	
	/**
	 * Scales a size from the 1280-pixel reference height. The arithmetic is integer and only the
	 * result becomes a float, so fractions are dropped: 22 on a 1080-pixel-tall screen gives 23760
	 * / 1280 = 18.0.
	 */
	public float scaleDimension(int value){
		int scale = SPreferenceManager.screenHeight;
		return (value * scale / 1280);
	}
	
	 /**
	  * The Handler binds to the looper of the calling thread; onCreate and onResume call this on
	  * the main thread, so RewardMessageHandler runs there.
	  */
	 public void initHandler()
	 {
			 handler = new Handler(new RewardMessageHandler(this));
	 }

	/**
	 * Sets up the Facebook button in three cases. In login mode 0 with an FB login, it offers
	 * sharing, and the note from string 99 shows shareMagic in place of <m>. In login mode 0
	 * without an FB login, it asks to log in with Facebook in upper case and hides the note. In
	 * any other login mode, the button is hidden when shareMode is 0 and sharing is enabled;
	 * otherwise it offers sharing with the note hidden.
	 */
	public void updateShareLabels() {
		String txtText;
		if (SPreferenceManager.loginMode == 0) {
			if(SPreferenceManager.getLoginType().equals("FB"))
			{
				facebookShareLayout.setVisibility(View.VISIBLE);
				facebookText.setText(SPreferenceManager.headingStrings.get("93"));

				noteText.setVisibility(View.VISIBLE);

				// If the lookup or the replace throws, fixed English text is used instead.
				try {
					txtText = SPreferenceManager.headingStrings.get("99").replace("<m>",SPreferenceManager.shareMagic + "");
				} catch (Exception e) {
					txtText = "Share and Earn " + SPreferenceManager.shareMagic + " Magic...";
					e.printStackTrace();
				}
				noteText.setText(txtText);
			} else {
				facebookShareLayout.setVisibility(View.VISIBLE);
				try {
					txtText = SPreferenceManager.mobileStrings.get("16").replace(
							"<f>", "FACEBOOK");
				} catch (Exception e) {
					e.printStackTrace();
					txtText = "Login with facebook";
				}
				txtText = txtText.toUpperCase();
				facebookText.setText(txtText);
				noteText.setVisibility(View.INVISIBLE);
			}
		} else {
			if(SPreferenceManager.shareMode == 0 && SPreferenceManager.fbShareEnabled)
			{
				facebookShareLayout.setVisibility(View.GONE);
			}else
			{
				facebookShareLayout.setVisibility(View.VISIBLE);
				try {
					txtText = SPreferenceManager.headingStrings.get("93");
				} catch (Exception e) {
					txtText = "SHARE ON FACEBOOK";
					e.printStackTrace();
				}
				facebookText.setText(txtText);
				noteText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void finish()
	{
		// Clearing the static handler here, as well as in onDestroy, drops it as soon as the
		// screen starts closing.
		super.finish();
		handler = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgclose:

			finish();
			break;
		case R.id.facebookshare:
			// The login type is tested first, so a user not logged in with Facebook always goes to
			// the dashboard with code 1315, whatever loginMode is; the three Facebook branches all
			// send the same request.
			if (SPreferenceManager.getLoginType().equals("FB")) 
			{
				if (SPreferenceManager.loginMode == 0)
				{
					try {
						// Builds a payload whose data holds the user id under
						// UserDataKeys.userIdKey and whose en is tournamentRequestKey, and emits
						// it as "req"; JSON errors are printed and the screen stays open.
						JSONObject socialData = new JSONObject();
						socialData.put(UserDataKeys.userIdKey, GameSession.userId);

						JSONObject object = new JSONObject();
						object.put("data", socialData);
						object.put("en", RequestKeys.tournamentRequestKey);

						ServerConnector.emitEvent("req", object);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
				{
					if (SPreferenceManager.shareMode == 0)
					{
						try {
							JSONObject socialData = new JSONObject();
							socialData.put(UserDataKeys.userIdKey, GameSession.userId);

							JSONObject object = new JSONObject();
							object.put("data", socialData);
							object.put("en", RequestKeys.tournamentRequestKey);

							ServerConnector.emitEvent("req", object);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else 
					{
						try {
							JSONObject socialData = new JSONObject();
							socialData.put(UserDataKeys.userIdKey, GameSession.userId);

							JSONObject object = new JSONObject();
							object.put("data", socialData);
							object.put("en", RequestKeys.tournamentRequestKey);

							ServerConnector.emitEvent("req", object);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				Message message = new Message();
				message.what = 1315;
				Handler dashboardHandler = Dashboard_Activity.messageHandler;
				dashboardHandler.sendMessage(message);
				finish();
			}
			break;
			
		case R.id.txtRewardVideo:
			
			Message message = new Message();
			message.what = 1313;
			// Finishes first and then sends code 1313 to the dashboard, but only if the
			// dashboard's handler exists.
			finish();
			Handler dashboardHandler3 = Dashboard_Activity.messageHandler;

			if (dashboardHandler3 != null) {
				dashboardHandler3.sendMessage(message);
			}

			break;
			
		case R.id.txtGetNowMagic:
			
			// Opens the daily reward screen with index 1 and closes this one.
			Intent intent = new Intent(this, Activity_DailyReward.class);
			intent.putExtra("index", 1);
			startActivity(intent);
			finish();
			break;
			
			
		case R.id.txtinvite:
			
				// Sends code 1314 to the dashboard handler, then closes this screen.
				Message message2 = new Message();
				message2.what = 1314;
				Handler inviteDashboardHandler = Dashboard_Activity.messageHandler;
				inviteDashboardHandler.sendMessage(message2);
				finish();
			
			
			break;
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout is inflated before the views are bound, and the views are
		// bound before they are scaled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freemagicrewardscreen);
		socketClient = new ServerConnector();
		progressDialog = new ProgressDialog(this);

		callbackManager = CallbackManager.Factory.create();
		bindViews();
		applyScaledLayout();
		initHandler();
		// In rewardMode 0 the button is usable at once; otherwise it stays disabled while
		// RewardTimerTask runs every second.
		if(SPreferenceManager.rewardMode == 0)
		{
			rewardVideoButton.setText("GET REWARDS");
			enableRewardButton();
		}else
		{
			disableRewardButton();
			startRefreshTimer();
		}

		noteText2.setText(SPreferenceManager.headingStrings.get("160"));
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops RewardTimerTask from reaching this activity after it is
		// destroyed.
		super.onDestroy();
        handler = null;
        if(refreshTimer != null)
        {
        	refreshTimer.cancel();
        }
	}
	
	@Override
	protected void onResume() {
		// Each return to the front re-registers this activity as the connector's context and hands
		// the connector the handler, so server events go to RewardMessageHandler while this screen
		// is showing.
		super.onResume();

		if(handler == null)
		{
			initHandler();
		}
		socketClient.parentActivity = this;
		ServerConnector.appContext = this;
		socketClient.setEventHandler(handler);		
	}
	
}
