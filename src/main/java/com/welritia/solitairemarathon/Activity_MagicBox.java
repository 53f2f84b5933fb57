/*
 * Shows a five-stage reward box: five plan panels, each with claim, icon, time, magic and coin
 * views, plus a progress image and a collect button. onCreate wires a ServerConnector and a static
 * Handler to this instance and looks the views up into five-slot arrays. It then asks the server
 * for plan data with a "GMBS" request under a wait dialog. Finally it sets the collect button,
 * stage markers, highlighted panel and progress level from static Dashboard_Activity fields.
 * Closing just finishes the screen, while collecting emits "GMBB" and then finishes.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.Logger;

import org.json.JSONObject;

public class Activity_MagicBox extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it refers to the view of whichever instance last ran setupImmersiveMode, even
	 * after that instance finishes.
	 */
	public static ImageView progressBackground;
	ImageView closeButton;
	/**
	 * Each array below has five slots, with index 0 for the first stage through 4 for the fifth,
	 * filled in setupImmersiveMode.
	 */
	RelativeLayout planContainers[];
	ImageView claimImages[];
	ImageView planIcons[];
	LinearLayout magicCoinContainers[];
	TextView timeTexts[];
	TextView magicTexts[];
	TextView coinTexts[];
	ImageView timeStatusImages[];
	TextView collectButton, titleText;
	ImageView dailyRewardImage;
	private ProgressDialog progressDialog;
	public static Handler messageHandler;

	ServerConnector gameClient;

	/**
	 * The outer catch only prints the stack trace. The inner catch covers printing itself
	 * throwing, and logs that second error.
	 */
	final void showProgress(String message) {
		try {
			if (progressDialog != null && !isFinishing()) {
				progressDialog.setMessage(message);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				Logger.debug("Activity_MagicBox", "showProgress == EXP == " + e2);
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses only a dialog that is currently showing. Any error while dismissing is logged and
	 * swallowed.
	 */
	final void closeProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			Logger.debug("Activity_MagicBox", "closeProgress == EXP == " + e);
			e.printStackTrace();
		}
	}

	private void initHandler() {
		messageHandler = new Handler(new MagicBoxHandler(Activity_MagicBox.this));
	}

	private void applyTypeface() {
		titleText.setTypeface(SPreferenceManager.getTypeface());
		try {
			// The fixed bound of five matches the array sizes. If a view is null, the loop stops
			// at that point, and the catch still lets the collect button get its typeface
			// afterwards.
			for (int i = 0; i < 5; i++) {
				timeTexts[i].setTypeface(SPreferenceManager.getTypeface());
				magicTexts[i].setTypeface(SPreferenceManager.getTypeface());
				coinTexts[i].setTypeface(SPreferenceManager.getTypeface());
			}
		} catch (Exception e) {
			Logger.debug("Activity_MagicBox", "setScreenRes() == EXP == " + e);
			e.printStackTrace();
		}
		collectButton.setTypeface(SPreferenceManager.getTypeface());
	}

	/**
	 * Allocates the five-slot arrays and looks up every view. If a lookup or cast throws, the
	 * remaining fields stay null, and later code that touches them fails into its own catch
	 * blocks.
	 */
	public void setupImmersiveMode() {
		try {
			planContainers = new RelativeLayout[5];
			claimImages = new ImageView[5];
			planIcons = new ImageView[5];
			magicCoinContainers = new LinearLayout[5];
			coinTexts = new TextView[5];
			magicTexts = new TextView[5];
			timeTexts = new TextView[5];
			timeStatusImages = new ImageView[5];
			closeButton = (ImageView) findViewById(R.id.imgClose);
			closeButton.setOnClickListener(this);
			progressBackground = (ImageView) findViewById(R.id.progressbarbg);
			planContainers[0] = (RelativeLayout) findViewById(R.id.planContainer1);
			planContainers[1] = (RelativeLayout) findViewById(R.id.planContainer2);
			planContainers[2] = (RelativeLayout) findViewById(R.id.planContainer3);
			planContainers[3] = (RelativeLayout) findViewById(R.id.planContainer4);
			planContainers[4] = (RelativeLayout) findViewById(R.id.planContainer5);
			claimImages[0] = (ImageView) findViewById(R.id.imgClaim1);
			claimImages[1] = (ImageView) findViewById(R.id.imgClaim2);
			claimImages[2] = (ImageView) findViewById(R.id.imgClaim3);
			claimImages[3] = (ImageView) findViewById(R.id.imgClaim4);
			claimImages[4] = (ImageView) findViewById(R.id.imgClaim5);
			planIcons[0] = (ImageView) findViewById(R.id.icnMagicPlan);
			planIcons[1] = (ImageView) findViewById(R.id.icnMagicPlan2);
			planIcons[2] = (ImageView) findViewById(R.id.icnMagicPlan3);
			planIcons[3] = (ImageView) findViewById(R.id.icnMagicPlan4);
			planIcons[4] = (ImageView) findViewById(R.id.icnMagicPlan5);
			magicCoinContainers[0] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer1);
			magicCoinContainers[1] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer2);
			magicCoinContainers[2] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer3);
			magicCoinContainers[3] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer4);
			magicCoinContainers[4] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer5);
			timeTexts[0] = (TextView) findViewById(R.id.txtTime1);
			timeTexts[1] = (TextView) findViewById(R.id.txtTime2);
			timeTexts[2] = (TextView) findViewById(R.id.txtTime3);
			timeTexts[3] = (TextView) findViewById(R.id.txtTime4);
			timeTexts[4] = (TextView) findViewById(R.id.txtTime5);
			timeStatusImages[0] = (ImageView) findViewById(R.id.timestatus1);
			timeStatusImages[1] = (ImageView) findViewById(R.id.timestatus2);
			timeStatusImages[2] = (ImageView) findViewById(R.id.timestatus3);
			timeStatusImages[3] = (ImageView) findViewById(R.id.timestatus4);
			timeStatusImages[4] = (ImageView) findViewById(R.id.timestatus5);
			coinTexts[0] = (TextView) findViewById(R.id.txtCoins1);
			coinTexts[1] = (TextView) findViewById(R.id.txtCoins2);
			coinTexts[2] = (TextView) findViewById(R.id.txtCoins3);
			coinTexts[3] = (TextView) findViewById(R.id.txtCoins4);
			coinTexts[4] = (TextView) findViewById(R.id.txtCoins5);
			magicTexts[0] = (TextView) findViewById(R.id.txtMagic);
			magicTexts[1] = (TextView) findViewById(R.id.txtMagic2);
			magicTexts[2] = (TextView) findViewById(R.id.txtMagic3);
			magicTexts[3] = (TextView) findViewById(R.id.txtMagic4);
			magicTexts[4] = (TextView) findViewById(R.id.txtMagic5);
			collectButton = (TextView) findViewById(R.id.txtCollectClaimDR);
			collectButton.setOnClickListener(this);
			collectButton.setText(SPreferenceManager.dashboardStrings.get("48"));
			titleText = (TextView) findViewById(R.id.txtTitle);
			titleText.setText(SPreferenceManager.dashboardStrings.get("49"));
			dailyRewardImage = (ImageView) findViewById(R.id.imgDailyReward);

		} catch (Exception e) {
			Logger.debug("Activity_MagicBox", "InitView() == EXP == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows the wait dialog, then emits "GMBS" with the user id. The dialog stays up until
	 * closeProgress is called.
	 */
	public void requestPlanData() {
		try {
			showProgress("Please wait...");
			JSONObject object = new JSONObject();
			object.put("userId", GameSession.userId);

			JSONObject object2 = new JSONObject();
			object2.put("data", (Object) object);
			object2.put("en", "GMBS");

			ServerConnector.emitEvent("req", object2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.imgClose:
				finish();
				break;
			// The finish() call sits outside the inner try, so the screen closes even when
			// building or emitting the claim request throws.
			case R.id.txtCollectClaimDR:
				try {
					JSONObject object = new JSONObject();
					object.put("userId", GameSession.userId);

					JSONObject object2 = new JSONObject();
					object2.put("data", (Object) object);
					object2.put("en", "GMBB");

					ServerConnector.emitEvent("req", object2);

				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_magicbox);

		// The dialog must exist before requestPlanData, which shows it.
		progressDialog = new ProgressDialog(Activity_MagicBox.this);

		gameClient = new ServerConnector();
		// Built before setEventHandler so the connector gets a handler bound to this instance,
		// rather than a previous instance's handler or null.
		initHandler();

		gameClient.parentActivity = this;
		ServerConnector.appContext = this;
		gameClient.setEventHandler(messageHandler);
		ServerConnector.setCurrentActivity(this);

		// Views are looked up before the blocks below, which all use these fields.
		setupImmersiveMode();
		requestPlanData();

		try {
			// Collecting is allowed only when Dashboard_Activity.progressFinished is set.
			// Otherwise the button is half transparent and not clickable.
			if (Dashboard_Activity.progressFinished) {
				collectButton.setClickable(true);
				collectButton.setAlpha(1F);
			} else {
				collectButton.setClickable(false);
				collectButton.setAlpha(0.50f);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Marks stages 0 to rewardStage-1 as reached; for example, rewardStage 3 shows the
			// first three status images. A value above 5 throws after all five are shown, and the
			// catch keeps the screen running.
			for (int i = 0; i < Dashboard_Activity.rewardStage; i++) {
				timeStatusImages[i].setVisibility(View.VISIBLE);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			applyTypeface();
			// lastRewardStage must be 0 to 4. Outside that range the index throws, and because
			// this step shares the try block, the progress level below is not set either.
			planContainers[Dashboard_Activity.lastRewardStage]
					.setBackgroundResource(R.drawable.bggetmagicselected);
			// The level is the truncated integer part of progressTarget, so 37.9 becomes 37.
			progressBackground.setImageLevel((int) Dashboard_Activity.progressTarget);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// The handler is rebuilt only when null. The connector and the static current-activity
			// reference are pointed at this instance each time it resumes.
			if (messageHandler == null)
				initHandler();

			gameClient.parentActivity = this;
			ServerConnector.appContext = this;
			gameClient.setEventHandler(messageHandler);
			ServerConnector.setCurrentActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
