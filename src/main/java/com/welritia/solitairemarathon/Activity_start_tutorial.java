/*
 * A tutorial prompt with a skip button and a start button, laid out relative to the screen size.
 * Skip closes the prompt. Start clears GameFlags.isPlaying, sets three GameSession flags, opens
 * TutorialOne with a "flag" extra of true, and then closes the prompt. Every text comes from
 * SPreferenceManager's string maps, and applyLayout runs last in onCreate because it reads the
 * views found there.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.media.SoundManager;

public class Activity_start_tutorial extends BaseActivity implements
		View.OnClickListener {
	TextView btn_skip, btn_start;
	TextView msg;
	TextView unlocktext;

	// Scales a size designed for a 1280px-high screen to the current screen height.
	public float scaleDimension(int fontSize) {
		int newFontSize = (SPreferenceManager.screenHeight * fontSize) / 1280;
		return newFontSize;
	}

	private void applyLayout() {
		int w = SPreferenceManager.screenWidth;
		int h = SPreferenceManager.screenHeight;
		FrameLayout.LayoutParams paramsFrame = (android.widget.FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame))
				.getLayoutParams();
		paramsFrame.height = (573 * h) / 1280;
		paramsFrame.width = (paramsFrame.height * 720) / 573;
		paramsFrame.topMargin = (20 * h) / 1280;

		FrameLayout.LayoutParams paramsmsg = (android.widget.FrameLayout.LayoutParams) msg
				.getLayoutParams();
		// With h = 1280 the message is 80 tall and 80*660/80 = 660 wide.
		paramsmsg.height = (80 * h) / 1280;
		paramsmsg.width = (paramsmsg.height * 660) / 80;

		paramsmsg.topMargin = (60 * h) / 1280;

		FrameLayout.LayoutParams paramsImage = (android.widget.FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.tutorialicon))
				.getLayoutParams();
		// The icon is square, with both sides set to 250/1280 of the screen height.
		paramsImage.height = paramsImage.width = (250 * h) / 1280;

		FrameLayout.LayoutParams paramsbtn_start = (android.widget.FrameLayout.LayoutParams) btn_start
				.getLayoutParams();
		// The start button takes the message's height, and its width is 380/80 of that height,
		// giving 380 at h = 1280.
		paramsbtn_start.height = paramsmsg.height;
		paramsbtn_start.width = (paramsmsg.height * 380) / 80;

		paramsbtn_start.leftMargin = (40 * w) / 720;
		paramsbtn_start.bottomMargin = (50 * h) / 1280;

		FrameLayout.LayoutParams paramsbtn_skip = (android.widget.FrameLayout.LayoutParams) btn_skip
				.getLayoutParams();
		paramsbtn_skip.height = (79 * h) / 1280;
		paramsbtn_skip.width = (paramsbtn_skip.height * 226) / 79;
		// The skip button reuses the start button's side and bottom margins, so the two sit
		// symmetrically on opposite sides.
		paramsbtn_skip.rightMargin = paramsbtn_start.leftMargin;
		paramsbtn_skip.bottomMargin = paramsbtn_start.bottomMargin;

		unlocktext = (TextView) findViewById(R.id.txtImgRibbon);
		unlocktext.setText(SPreferenceManager.headingStrings.get("2"));
		FrameLayout.LayoutParams paramsTitle = (android.widget.FrameLayout.LayoutParams) findViewById(
				R.id.txtImgRibbon).getLayoutParams();
		paramsTitle.height = (90 * h) / 1280;
		paramsTitle.width = (paramsTitle.height * 536) / 90;
		paramsTitle.topMargin = -paramsFrame.topMargin;
		unlocktext.setPadding(0, (10 * h) / 1280, 0, 0);

		// Must come after unlocktext is assigned above, because applyFonts dereferences it.
		applyFonts();

	}

	private void applyFonts() {

		unlocktext.setTypeface(SPreferenceManager.getTypeface());
		unlocktext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));

		msg.setTypeface(SPreferenceManager.getTypeface());
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));
		btn_start.setTypeface(SPreferenceManager.getTypeface());
		btn_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));

		btn_skip.setTypeface(SPreferenceManager.getTypeface());
		btn_skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent; since a view has only one id, at most one of them
		// matches.
		if (v.getId() == R.id.btn_skip_tutorial) {
			SoundManager.playButton();
			finish();
		}

		if (v.getId() == R.id.btn_start_tutorial) {
			SoundManager.playButton();

			GameFlags.isPlaying = false;
			
			

			// These global flags are set before TutorialOne starts.
			GameSession.isRequestSent=true;
			
			GameSession.isRefreshing = true;
			GameSession.isUpdateRequired = true;
			Intent interfaceIntent = new Intent(this, TutorialOne.class);
			interfaceIntent.putExtra("flag", true);
			this.startActivity(interfaceIntent);

			// Finishing after the launch removes the prompt from the back stack.
			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start_tutorial);
		btn_start = (TextView) findViewById(R.id.btn_start_tutorial);
		btn_start.setOnClickListener(this);
		btn_start.setText(SPreferenceManager.marathonTutorialStrings.get("17"));

		btn_skip = (TextView) findViewById(R.id.btn_skip_tutorial);
		btn_skip.setOnClickListener(this);
		btn_skip.setText(SPreferenceManager.marathonTutorialStrings.get("18"));
		msg = (TextView) findViewById(R.id.message);
		msg.setText(SPreferenceManager.marathonTutorialStrings.get("0"));

		// The buttons and the message must be looked up first, because applyLayout dereferences
		// them.
		applyLayout();
	}

}
