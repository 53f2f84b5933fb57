/*
 * Invite screen that lets the player share a referral link. onCreate loads two fonts, binds views
 * and sizes text and images against a 720x1280 reference layout. It then fills texts from the
 * preference string tables and shows the invite bonus. onResume registers the screen with
 * ServerConnector and gives it the static handler, and onDestroy clears that handler. Clicks less
 * than 500 ms apart are ignored. Close finishes with a fade; copy opens a share chooser carrying
 * the link.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class InviteWithShare extends BaseActivity implements View.OnClickListener{

	private ImageView shareBg, closeButton, coinBg,coinShare;
	private Button copyButton;
	private TextView shareText,freeMagicText,shareChipsText,copyLinkText;
	Typeface fontCarter, fontSpicy;
	public static Handler handler;
	int screenWidth,screenHeight;
    /**
     * Time of the last accepted click, from elapsedRealtime, used for the 500 ms debounce in
     * onClick.
     */
    private long lastClickTime = 0;
	ServerConnector shareManager;
	
	private void bindViews() {

		shareBg = (ImageView) findViewById(R.id.ivShareBg);
		closeButton = (ImageView) findViewById(R.id.btnShareClose);
		copyButton = (Button) findViewById(R.id.btnCopy);
		shareText = (TextView) findViewById(R.id.tvShare);
		freeMagicText = (TextView) findViewById(R.id.tvFreeMagic);
		coinBg = (ImageView) findViewById(R.id.ivCoinBg);
		coinShare = (ImageView) findViewById(R.id.ivCoinShare);
		shareChipsText = (TextView) findViewById(R.id.tvShareChips);
		copyLinkText = (TextView) findViewById(R.id.tvCopyLink);
	}
	
	/**
	 * Must run after bindViews because it uses the bound views. Sizes scale with height: height is
	 * base times screenHeight over 1280, and width keeps the base aspect ratio.
	 */
	private void setupLayout() {
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		shareText.setTypeface(fontCarter);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
		
		freeMagicText.setTypeface(fontSpicy);
		freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		
		shareChipsText.setTypeface(fontCarter);
		shareChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));

		copyLinkText.setTypeface(fontCarter);
		copyLinkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
		
		ConstraintLayout.LayoutParams chiplp = (ConstraintLayout.LayoutParams)shareChipsText.getLayoutParams();
		// This margin scales with width instead: 10 px at 720 wide, 15 px at 1080.
		chiplp.leftMargin = 10 * screenWidth / 720;
		
		ViewGroup.MarginLayoutParams params;
		int width;
		int height;
		
		height = 489 * screenHeight / 1280;
		width = height * 651 / 489;
		
		height = 80 * screenHeight / 1280;
		// 80 times height over 80 keeps the button square; a 1920-high screen gives 120 by 120.
		width = 80 * height / 80;
		params = (ConstraintLayout.LayoutParams)closeButton.getLayoutParams();
		params.width = width;
		params.height = height;
		
		height = 66 * screenHeight / 1280;
		// On a 1920-high screen, height is 66*1920/1280 = 99, and width is 209*99/66 = 313 after
		// integer division.
		width = 209 * height / 66;
		params = (ConstraintLayout.LayoutParams)copyButton.getLayoutParams();
		params.width = width;
		params.height = height;
		
		height = 64 * screenHeight / 1280;
		width = 540 * height / 64;
		params = (ConstraintLayout.LayoutParams)coinBg.getLayoutParams();
		params.width = width;
		params.height = height;
		
		height = 28 * screenHeight / 1280;
		width = 40 * height / 28;
		params = (ConstraintLayout.LayoutParams)coinShare.getLayoutParams();
		params.width = width;
		params.height = height;
		
		closeButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		
	}  
	
	private void setTexts() {
		shareText.setText(SPreferenceManager.popupTextStrings.get("95"));
		copyLinkText.setText(SPreferenceManager.popupTextStrings.get("96"));
		freeMagicText.setText(SPreferenceManager.dashboardStrings.get("34"));
	}
	
	/**
	 * The arithmetic is done in ints before the float return, so results are truncated. For
	 * example, scale(36) is 54 on a 1920-high screen and 28 on a 1000-high one.
	 */
	public float scale(int dp) {
		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		return dp * displayHeight / 1280;
	}
	
	public void setupImmersiveMode() {
		// The callback is bound to this instance, so messages reach this screen's members.
		handler = new Handler(new InviteShareCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		
		// A burst of taps counts once per 500 ms window. The time is stored before acting, so a
		// slow action still blocks taps that follow right away.
		if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
			lastClickTime = SystemClock.elapsedRealtime();

			if (v == closeButton) {
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			} else if (v == copyButton) {
				
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");

				// The referral link is read at click time, so a value set after onCreate is still
				// used.
				Uri deepLinkUri = Uri.parse(SPreferenceManager.referralLink);

				String deepLink = deepLinkUri.toString();

				String msg = "Come and play free games with me at world's best game!>> "
						+ deepLink;

				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				// createChooser makes the system show an app picker titled Invite Friend rather
				// than going straight to a default app.
				startActivity(Intent.createChooser(shareIntent,
						"Invite Friend"));
			}
			
		
		}	
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_with_share);
		// Each instance gets its own ServerConnector, which is wired to this screen in onResume.
		shareManager =new ServerConnector();
		fontCarter = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		fontSpicy = Typeface.createFromAsset(getAssets(), "SpicyRice-Regular.otf");
		
		bindViews();
		setupLayout();
		setTexts();
		
		// The bonus is shown as a plain number with no formatting.
		shareChipsText.setText(String.valueOf(SPreferenceManager.inviteFriendBonus));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ServerConnector.setCurrentActivity(InviteWithShare.this);
		// The handler is static and created only when absent; it is cleared when this screen is
		// destroyed, so each instance gets a callback bound to itself.
		if (handler == null) {
			setupImmersiveMode();
		}
		
		
		// On every resume, parentActivity and the static appContext are pointed at this screen,
		// and the handler is passed to setEventHandler, so the connector's events go to this
		// screen's callback.
		shareManager.parentActivity = this;
		ServerConnector.appContext = this;

		shareManager.setEventHandler(handler);
	}

	@Override
	protected void onDestroy() {
		handler = null;
		super.onDestroy();
	}
}
