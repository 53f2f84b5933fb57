/*
 * Activity that shows up to three user entries (picture, flag, first name, a count and a labelled
 * "magic" value) plus win, global and national totals. onCreate builds the image options,
 * registers uiHandler with a new ServerConnector, binds the three-slot view arrays, then sizes
 * every view from the screen size. When the intent's "index" extra is 1, it renders the JSON
 * passed in the "data" extra and hides the week buttons. Otherwise it emits an "LWW" request for
 * the current week, and the two buttons resend it for the current or the last week.
 * populateResults turns such a JSON string into view contents.
 */
package com.welritia.solitairemarathon;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyContest extends BaseActivity implements View.OnClickListener {

	/**
	 * Per-slot view arrays, each of length three and filled in onCreate; populateResults writes
	 * the i-th user of the reply into index i of every array.
	 */
	ImageView[] userImages;
	ImageView[] flagImages;
	ImageView[] winPics;
	FrameLayout[] userLabels;
	TextView[] userNames;
	TextView[] userCounts;
	TextView[] magicTexts;
	/**
	 * Static, so it outlives this instance; onCreate always replaces it, while onResume only
	 * creates one when it is null.
	 */
	public static Handler uiHandler;

	ImageView closeButton;
	/**
	 * A value of 1 means the results arrive in the intent; any other value, including the default
	 * 0 kept when the extra cannot be read, means they are requested from the server.
	 */
	int tabIndex = 0;
	Button currentWeekButton, lastWeekButton;
	LinearLayout optionsGrid;
	ServerConnector serverConnection;
	private DisplayImageOptions imageOptions;
	TextView winTotalText, globalTotalText, nationalTotalText;

	private void initUiHandler() {
		// The handler forwards its messages to a WeeklyContestHandler bound to this instance, so
		// it must be rebuilt whenever a new instance is created.
		uiHandler = new Handler(new WeeklyContestHandler(this));
	}

	/**
	 * Sizes and styles the views for the current screen against a 720 by 1280 design. Heights and
	 * most sizes scale as screenHeight*n/1280, horizontal margins as screenWidth*n/720. Many
	 * widths are a scaled height times the artwork's width/height ratio, so shapes keep their
	 * proportions. It dereferences userImages and the other arrays, so onCreate must fill them
	 * first.
	 */
	private void layoutViews() {
		int screenWidth = SPreferenceManager.screenWidth;
		int screenHeight = SPreferenceManager.screenHeight;
		int taddinVertical = screenHeight * 24 / 1280;
		int taddinHorizontal = screenHeight * 28 / 1280;
		int textSize = screenHeight * 22 / 1280;
		int tMainSize = screenHeight * 20 / 1280;
		RelativeLayout.LayoutParams rltbackholderparams = (RelativeLayout.LayoutParams) findViewById(
				R.id.rltweeklybackholder).getLayoutParams();
		// Full screen width, since 720/720 cancels; the height is 700/1280 of the screen height.
		rltbackholderparams.width = screenWidth * 720 / 720;
		rltbackholderparams.height = screenHeight * 700 / 1280;

		RelativeLayout.LayoutParams rltcontestContainerparams = (RelativeLayout.LayoutParams) findViewById(R.id.weeklyContextContainer)
				.getLayoutParams();
		rltcontestContainerparams.topMargin = screenHeight * 5 / 1280;

		FrameLayout.LayoutParams allUserContainerParams = (FrameLayout.LayoutParams) findViewById(
				R.id.allUserContainer).getLayoutParams();
		// All int arithmetic, truncating at each step. On a 1920 px high screen the height is
		// 1920*273/1280 = 409, and the width 409*626/273 = 937, keeping the 626:273 ratio.
		allUserContainerParams.width = screenHeight * 273 / 1280 * 626 / 273;
		allUserContainerParams.height = screenHeight * 273 / 1280;

		LinearLayout.LayoutParams firstUserContainertParams = (LinearLayout.LayoutParams) findViewById(
				R.id.firstUserContainer).getLayoutParams();
		firstUserContainertParams.width = screenHeight * 260 / 1280 * 197 / 260;
		firstUserContainertParams.height = screenHeight * 260 / 1280;

		RelativeLayout.LayoutParams firstUserPicContainertParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.firstUserPicContainer).getLayoutParams();
		firstUserPicContainertParams.width = screenHeight * 155 / 1280 * 161 / 155;
		firstUserPicContainertParams.height = screenHeight * 155 / 1280;
		firstUserPicContainertParams.setMargins(0,
				screenHeight * 15 / 1280, 0, 0);
		LinearLayout.LayoutParams secondpicParams2 = (LinearLayout.LayoutParams) findViewById(
				R.id.secondUserContainer).getLayoutParams();
		secondpicParams2.width = screenHeight * 260 / 1280 * 197 / 260;
		;
		secondpicParams2.height = screenHeight * 260 / 1280;
		secondpicParams2.setMargins(screenWidth * 15 / 720, 0,
				screenWidth * 15 / 720, 0);

		RelativeLayout.LayoutParams secondUserPic = (RelativeLayout.LayoutParams) findViewById(
				R.id.secondUserPicContainer).getLayoutParams();
		secondUserPic.width = screenHeight * 155 / 1280 * 161 / 155;
		secondUserPic.height = screenHeight * 155 / 1280;
		secondUserPic.setMargins(0,
				screenHeight * 15 / 1280, 0, 0);

		LinearLayout.LayoutParams thirdpicParams2 = (LinearLayout.LayoutParams) findViewById(
				R.id.thirdUserContainer).getLayoutParams();
		thirdpicParams2.width = screenHeight * 260 / 1280 * 197 / 260;
		;
		thirdpicParams2.height = screenHeight * 260 / 1280;

		RelativeLayout.LayoutParams thirdUserPic = (RelativeLayout.LayoutParams) findViewById(
				R.id.thirdUserPicContainer).getLayoutParams();
		thirdUserPic.width = screenHeight * 155 / 1280 * 161 / 155;
		thirdUserPic.height = screenHeight * 155 / 1280;
		thirdUserPic.setMargins(0,
				screenHeight * 15 / 1280, 0, 0);

		// All three slots receive the same size and margins; only the arrays' first three entries
		// are touched.
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) userImages[0]
				.getLayoutParams();
		imageParams.width = screenHeight * 110 / 1280;
		imageParams.height = screenHeight * 110 / 1280;
		imageParams.setMargins(0, 0, screenWidth * 12 / 720, screenHeight * 10
				/ 1280);

		FrameLayout.LayoutParams imageParams2 = (FrameLayout.LayoutParams) userImages[1]
				.getLayoutParams();
		imageParams2.width = screenHeight * 110 / 1280;
		imageParams2.height = screenHeight * 110 / 1280;
		imageParams2.setMargins(0, 0, screenWidth * 12 / 720, screenHeight * 10
				/ 1280);

		FrameLayout.LayoutParams imageParams3 = (FrameLayout.LayoutParams) userImages[2]
				.getLayoutParams();
		imageParams3.width = screenHeight * 110 / 1280;
		imageParams3.height = screenHeight * 110 / 1280;
		imageParams3.setMargins(0, 0, screenWidth * 12 / 720, screenHeight * 10
				/ 1280);

		FrameLayout.LayoutParams flagImageParams = (FrameLayout.LayoutParams) flagImages[0]
				.getLayoutParams();
		flagImageParams.width = screenHeight * 51 / 1280;
		flagImageParams.height = screenHeight * 51 / 1280;
		flagImageParams.setMargins(0, 0, screenWidth * 6 / 720, screenHeight
				* 10 / 1280);

		FrameLayout.LayoutParams flagImageParams2 = (FrameLayout.LayoutParams) flagImages[1]
				.getLayoutParams();
		flagImageParams2.width = screenHeight * 51 / 1280;
		flagImageParams2.height = screenHeight * 51 / 1280;
		flagImageParams2.setMargins(0, 0, screenWidth * 6 / 720, screenHeight
				* 10 / 1280);

		FrameLayout.LayoutParams flagImageParams3 = (FrameLayout.LayoutParams) flagImages[2]
				.getLayoutParams();
		flagImageParams3.width = screenHeight * 51 / 1280;
		flagImageParams3.height = screenHeight * 51 / 1280;
		flagImageParams3.setMargins(0, 0, screenWidth * 6 / 720, screenHeight
				* 10 / 1280);

		// The three win pictures shrink from slot 0 to slot 2 (72, 56, then 41 scaled px high),
		// with growing left and top offsets.
		RelativeLayout.LayoutParams winPicParams = (RelativeLayout.LayoutParams) winPics[0]
				.getLayoutParams();
		winPicParams.width = screenHeight * 72 / 1280 * 70 / 72;
		winPicParams.height = screenHeight * 72 / 1280;
		winPicParams.setMargins(screenWidth * 18 / 720,
				screenHeight * 125 / 1280, 0, 0);

		RelativeLayout.LayoutParams winPicParams2 = (RelativeLayout.LayoutParams) winPics[1]
				.getLayoutParams();
		winPicParams2.width = screenHeight * 56 / 1280 * 55 / 56;
		winPicParams2.height = screenHeight * 56 / 1280;
		winPicParams2.setMargins(screenWidth * 20 / 720,
				screenHeight * 130 / 1280, 0, 0);

		RelativeLayout.LayoutParams winPicParams3 = (RelativeLayout.LayoutParams) winPics[2]
				.getLayoutParams();
		winPicParams3.width = screenHeight * 41 / 1280 * 40 / 41;
		winPicParams3.height = screenHeight * 41 / 1280;
		winPicParams3.setMargins(screenWidth * 25 / 720,
				screenHeight * 140 / 1280, 0, 0);

		RelativeLayout.LayoutParams userNameParams = (RelativeLayout.LayoutParams) userNames[0]
				.getLayoutParams();
		userNameParams.width = screenHeight * 50 / 1280 * 110 / 50;
		userNameParams.height = screenHeight * 50 / 1280;

		RelativeLayout.LayoutParams userNameParams2 = (RelativeLayout.LayoutParams) userNames[1]
				.getLayoutParams();
		userNameParams2.width = screenHeight * 50 / 1280 * 110 / 50;
		userNameParams2.height = screenHeight * 50 / 1280;

		RelativeLayout.LayoutParams userNameParams3 = (RelativeLayout.LayoutParams) userNames[2]
				.getLayoutParams();
		userNameParams3.width = screenHeight * 50 / 1280 * 110 / 50;
		userNameParams3.height = screenHeight * 50 / 1280;

		RelativeLayout.LayoutParams userCountParams = (RelativeLayout.LayoutParams) userCounts[0]
				.getLayoutParams();
		userCountParams.width = screenHeight * 40 / 1280 * 100 / 40;
		userCountParams.height = screenHeight * 40 / 1280;

		RelativeLayout.LayoutParams userCountParams2 = (RelativeLayout.LayoutParams) userCounts[1]
				.getLayoutParams();
		userCountParams2.width = screenHeight * 40 / 1280 * 100 / 40;
		userCountParams2.height = screenHeight * 40 / 1280;

		RelativeLayout.LayoutParams userCountParams3 = (RelativeLayout.LayoutParams) userCounts[2]
				.getLayoutParams();
		userCountParams3.width = screenHeight * 40 / 1280 * 100 / 40;
		userCountParams3.height = screenHeight * 40 / 1280;

		RelativeLayout.LayoutParams userLabelParams = (RelativeLayout.LayoutParams) userLabels[0]
				.getLayoutParams();
		userLabelParams.width = screenHeight * 31 / 1280 * 92 / 31;
		userLabelParams.height = screenHeight * 31 / 1280;
		// The negative left margin pulls the label left past its anchor by ten design pixels, and
		// tMainSize doubles as the bottom margin.
		userLabelParams.setMargins(-(screenWidth * 10 / 720), 0, 0,
				tMainSize);

		RelativeLayout.LayoutParams userLabelParams2 = (RelativeLayout.LayoutParams) userLabels[1]
				.getLayoutParams();
		userLabelParams2.width = screenHeight * 31 / 1280 * 92 / 31;
		userLabelParams2.height = screenHeight * 31 / 1280;
		userLabelParams2.setMargins(-(screenWidth * 10 / 720), 0, 0,
				tMainSize);

		RelativeLayout.LayoutParams userLabelParams3 = (RelativeLayout.LayoutParams) userLabels[2]
				.getLayoutParams();
		userLabelParams3.width = screenHeight * 31 / 1280 * 92 / 31;
		userLabelParams3.height = screenHeight * 31 / 1280;
		userLabelParams3.setMargins(-(screenWidth * 10 / 720), 0, 0,
				tMainSize);

		FrameLayout.LayoutParams magicpicParams = (FrameLayout.LayoutParams) findViewById(
				R.id.firstmagicimg).getLayoutParams();
		// Multiplying and dividing by 18 leaves the value unchanged, so the icon is square.
		magicpicParams.width = screenHeight * 18 / 1280 * 18 / 18;
		magicpicParams.height = screenHeight * 18 / 1280;
		magicpicParams.setMargins(0, 0, screenWidth * 16 / 720, 0);

		FrameLayout.LayoutParams magicpicParams2 = (FrameLayout.LayoutParams) findViewById(
				R.id.secondMagicimg).getLayoutParams();
		magicpicParams2.width = screenHeight * 18 / 1280 * 18 / 18;
		magicpicParams2.height = screenHeight * 18 / 1280;
		magicpicParams2.setMargins(0, 0, screenWidth * 16 / 720, 0);

		FrameLayout.LayoutParams magicpicParams3 = (FrameLayout.LayoutParams) findViewById(
				R.id.thirdMagicimg).getLayoutParams();
		magicpicParams3.width = screenHeight * 18 / 1280 * 18 / 18;
		magicpicParams3.height = screenHeight * 18 / 1280;
		magicpicParams3.setMargins(0, 0, screenWidth * 16 / 720, 0);

		RelativeLayout.LayoutParams usercontestResultsparams = (RelativeLayout.LayoutParams) findViewById(
				R.id.weeklyUserResult).getLayoutParams();
		usercontestResultsparams.width = screenHeight * 75 / 1280 * 626 / 75;
		usercontestResultsparams.height = screenHeight * 75 / 1280;
		usercontestResultsparams.setMargins(screenWidth * 10 / 720, screenHeight
				* 10 / 1280, 0, 0);

		TextView resultlbl = (TextView) findViewById(R.id.lblResult);
		LinearLayout.LayoutParams resultlblparams = (LinearLayout.LayoutParams) resultlbl
				.getLayoutParams();
		resultlblparams.width = screenHeight * 75 / 1280 * 140 / 75;
		;
		resultlblparams.setMargins(screenWidth * 20 / 720, 0, 0, 0);
		// Texts come from SPreferenceManager maps keyed by numeric strings. A missing key yields
		// null, and toUpperCase at 313 or 318 then throws; the try around layoutViews in onCreate
		// catches it, leaving every later view in this method unsized.
		resultlbl.setText(SPreferenceManager.popupTextStrings.get("8"));
		resultlbl.setTypeface(SPreferenceManager.getTypeface());
		resultlbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);

		LinearLayout.LayoutParams firstFrameParams = (LinearLayout.LayoutParams) findViewById(
				R.id.firstresultframe).getLayoutParams();
		firstFrameParams.width = screenHeight * 75 / 1280 * 130 / 75;
		LinearLayout.LayoutParams secondFrameParams = (LinearLayout.LayoutParams) findViewById(
				R.id.secondresultframe).getLayoutParams();
		secondFrameParams.width = screenHeight * 75 / 1280 * 130 / 75;
		LinearLayout.LayoutParams thirdFrameParams = (LinearLayout.LayoutParams) findViewById(
				R.id.thirdresultframe).getLayoutParams();
		thirdFrameParams.width = screenHeight * 75 / 1280 * 130 / 75;

		RelativeLayout.LayoutParams uresultparams = (RelativeLayout.LayoutParams) optionsGrid
				.getLayoutParams();
		uresultparams.height = screenHeight * 90 / 1280;
		uresultparams.width = screenHeight * 90 / 1280 * 540 / 90;
		optionsGrid.setPadding(screenWidth * 6 / 720, screenHeight * 4 / 1280,
				screenHeight * 6 / 720, screenHeight / 10 / 1280);

		LinearLayout.LayoutParams sWeekButton = (LinearLayout.LayoutParams) currentWeekButton
				.getLayoutParams();
		// With the -1 margin here and on the next button, the two buttons overlap by a scaled
		// pixel. Java int division truncates toward zero, so at 720 px wide the margin is -1, but
		// at 480 px, -480/720 is 0.
		sWeekButton.rightMargin = screenWidth * -1 / 720;
		currentWeekButton.setPadding(0, 0, 0, screenHeight * 10 / 1280);

		LinearLayout.LayoutParams lastweekButton = (LinearLayout.LayoutParams) lastWeekButton
				.getLayoutParams();
		lastweekButton.leftMargin = screenWidth * -1 / 720;
		lastWeekButton.setPadding(0, 0, 0, screenHeight * 10 / 1280);

		TextView totalwin = (TextView) findViewById(R.id.lbltotalwin);
		totalwin.setText(SPreferenceManager.popupTextStrings.get("20").toUpperCase());
		totalwin.setTypeface(SPreferenceManager.getTypeface());
		totalwin.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);

		TextView totalGlobal = (TextView) findViewById(R.id.lbltotalGlobal);
		totalGlobal.setText(SPreferenceManager.dashboardStrings.get("12").toUpperCase());
		totalGlobal.setTypeface(SPreferenceManager.getTypeface());
		totalGlobal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		TextView totalNational = (TextView) findViewById(R.id.lbltotalNational);
		totalNational.setText(SPreferenceManager.dashboardStrings.get("11").toUpperCase());
		totalNational.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);
		totalNational.setTypeface(SPreferenceManager.getTypeface());

		// Only totalGlobal differs from tMainSize (it uses textSize, 22 scaled). So when any of
		// the three labels exceeds seven characters, the effect is to shrink the global label to
		// match the others.
		if (SPreferenceManager.dashboardStrings.get("11").length() > 7
				|| SPreferenceManager.dashboardStrings.get("12").length() > 7
				|| SPreferenceManager.popupTextStrings.get("20").length() > 7) {
			totalwin.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);
			totalGlobal.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);
			totalNational.setTextSize(TypedValue.COMPLEX_UNIT_PX, tMainSize);
		}

		TextView txtmsg = (TextView) findViewById(R.id.txtmsg);
		txtmsg.setText(SPreferenceManager.popupTextStrings.get("9"));
		txtmsg.setTypeface(SPreferenceManager.getTypeface());

		RelativeLayout.LayoutParams msgparams = (RelativeLayout.LayoutParams) txtmsg
				.getLayoutParams();
		msgparams.width = screenHeight * 35 / 1280 * 626 / 35;
		msgparams.height = screenHeight * 35 / 1280;
		// tMainSize serves here as a scaled top margin as well as a text size.
		msgparams.setMargins(0, tMainSize, 0, 0);

		ImageView closeWin = (ImageView) findViewById(R.id.weeklyClose);
		RelativeLayout.LayoutParams rltcloseparams = (RelativeLayout.LayoutParams) closeWin
				.getLayoutParams();
		rltcloseparams.height = screenHeight * 80 / 1280;
		rltcloseparams.width = screenHeight * 80 / 1280;

		int adjusterWidth = 720 * rltbackholderparams.height / 700;

		TextView ribbontxt = (TextView) findViewById(R.id.txtImgRibbon);
		ribbontxt.setText(SPreferenceManager.headingStrings.get("1"));
		ribbontxt.setTypeface(SPreferenceManager.getTypeface());

		RelativeLayout.LayoutParams tribbonparams = (RelativeLayout.LayoutParams) ribbontxt
				.getLayoutParams();
		tribbonparams.height = screenHeight * 90 / 1280;
		tribbonparams.width = screenHeight * 90 / 1280 * 536 / 90;

		ribbontxt.setText(SPreferenceManager.headingStrings.get("9"));
		ribbontxt.setTypeface(SPreferenceManager.getTypeface());
		tribbonparams.topMargin = screenHeight * -20 / 1280;
		ribbontxt.setPadding(0, (screenWidth * 8 / 1280), 0, 0);

		// Text sizes go through scaleDimension, so 28 stays 28 px on a 1280 px high screen and
		// becomes 42 px at 1920.
		ribbontxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));

		// Headings longer than 17 characters drop to the 22 size so they fit the fixed-width
		// ribbon.
		if (SPreferenceManager.headingStrings.get("1").length() > 17) {
			ribbontxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
		}

		FrameLayout.LayoutParams magictext1params = (FrameLayout.LayoutParams) magicTexts[0]
				.getLayoutParams();
		magictext1params.setMargins(screenWidth * 5 / 720, 0, 0, 0);

		FrameLayout.LayoutParams magictext2params = (FrameLayout.LayoutParams) magicTexts[1]
				.getLayoutParams();
		magictext2params.setMargins(screenWidth * 5 / 720, 0, 0, 0);

		FrameLayout.LayoutParams magictext3params = (FrameLayout.LayoutParams) magicTexts[2]
				.getLayoutParams();
		magictext3params.setMargins(screenWidth * 5 / 720, 0, 0, 0);

		// Both week buttons share the same scaled 30 size.
		currentWeekButton.setText(SPreferenceManager.messageStrings.get("141"));
		currentWeekButton.setTypeface(SPreferenceManager.getTypeface());
		currentWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(30));

		lastWeekButton.setText(SPreferenceManager.messageStrings.get("142"));
		lastWeekButton.setTypeface(SPreferenceManager.getTypeface());
		lastWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleDimension(30));

	}

	// Scales a size designed for a 1280 px high screen to the current screen height
	public float scaleDimension(int toScale) {
		// The product and division are int operations, truncated before widening to float. At
		// screen height 1080, 22 gives 23760/1280 = 18, not 18.56.
		return (toScale * SPreferenceManager.screenHeight / 1280);
	}

	/**
	 * Returns the text before the first single space. A string without spaces comes back whole,
	 * and one starting with a space yields an empty string. A null argument throws, which
	 * populateResults' catch absorbs.
	 */
	public String firstWord(String s1) {
		String [] s =	s1.split(" ");
		return s[0];
	}

	/**
	 * Expects an object whose "data" holds a "users" array plus "win", "global" and "national"
	 * values, and fills the views from it. imageOptions must already be built, which onCreate does
	 * first.
	 */
	public void populateResults(String result) {
		try {
			JSONObject obj = new JSONObject(result);

			JSONArray users = obj.getJSONObject("data").getJSONArray("users");
			// The view arrays have three slots, so a fourth user makes the lookup at index 3
			// throw. The catch then skips any remaining entries and the totals. Fewer than three
			// users leaves the unused slots as they were.
			for (int i = 0; i < users.length(); i++) {
				JSONObject levels = users.getJSONObject(i);
				String pp = levels.getString("pp");
				// A value containing "https" is used as a full URL; anything else is treated as a
				// path under AdManager.imagesUrl.
				if (pp.contains("https"))
					ImageLoader.getInstance().displayImage(pp, userImages[i], imageOptions);
				else
					ImageLoader.getInstance().displayImage(AdManager.imagesUrl + pp,
							userImages[i], imageOptions);

				// Flags use a different base, UserDataKeys.baseUrlKey, when the value is a
				// relative path.
				String flag = levels.getString("countryFlag");
				if (flag.contains("https"))
					ImageLoader.getInstance().displayImage(flag, flagImages[i], imageOptions);
				else
					ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + flag,
							flagImages[i], imageOptions);

				// Only the first word of the name is shown, and its length picks the font size
				// below.
				String unadg = levels.getString("un");
				unadg = firstWord(unadg);
				userNames[i].setText(unadg);
				userNames[i].setTypeface(SPreferenceManager.getTypeface());
				userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						scaleDimension(24));

				// Names longer than six characters drop from size 24 to 20.
				if (unadg.length() > 6) {
					userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleDimension(20));
				}

				// getInt throws if "wt" is missing or not numeric, ending the whole population
				// through the catch.
				userCounts[i].setText(levels.getInt("wt") + "");
				userCounts[i].setTypeface(SPreferenceManager.getTypeface());
				userCounts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						scaleDimension(24));

				// The label under popupTextStrings key "20" is prefixed to the number. The same
				// label's length chooses between sizes 15 and 10 for every slot.
				magicTexts[i].setText(SPreferenceManager.popupTextStrings.get("20")
						+ " " + levels.getInt("magic"));
				magicTexts[i].setTypeface(SPreferenceManager.getTypeface());
				magicTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						scaleDimension(15));

				if(SPreferenceManager.popupTextStrings.get("20").length() > 5){
					magicTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(10));
				}
			}

			// Concatenating with an empty string does not change these values; getString already
			// returns text.
			winTotalText.setText(obj.getJSONObject("data").getString("win") + "");
			winTotalText.setTypeface(SPreferenceManager.getTypeface());
			winTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(20));

			globalTotalText.setText(obj.getJSONObject("data").getString("global") + "");
			globalTotalText.setTypeface(SPreferenceManager.getTypeface());
			globalTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(20));

			nationalTotalText.setText(obj.getJSONObject("data").getString("national") + "");
			nationalTotalText.setTypeface(SPreferenceManager.getTypeface());
			nationalTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(20));

		} catch (Exception e) {
			// Any failure is only printed. Views written before the failure keep their new
			// contents, and the rest keep their old ones.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A click on either week button first updates the selected states so the tab highlight
		// changes at once. It then emits the same request shape, differing only in "type". Nothing
		// here waits for or reads the reply.
		switch (v.getId()) {
			case R.id.btnCurrentWeek:
				currentWeekButton.setSelected(true);
				lastWeekButton.setSelected(false);
				try {
					// The payload is {"data":{"type":"c","userId":...},"en":"LWW"}, emitted under
					// the "req" event; "c" is sent for the current-week button and "l" for the
					// last-week one.
					JSONObject data = new JSONObject();
					data.put("type", "c");
					data.put("userId", GameSession.userId);
					
					JSONObject obj = new JSONObject();
					obj.put("data", data);
					obj.put("en", "LWW");
					ServerConnector.emitEvent("req", obj);
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.btnLastWeek:
				currentWeekButton.setSelected(false);
				lastWeekButton.setSelected(true);
				try {
					JSONObject data = new JSONObject();
					data.put("type", "l");
					data.put("userId", GameSession.userId);
					
					JSONObject obj = new JSONObject();
					obj.put("data", data);
					obj.put("en", "LWW");
					ServerConnector.emitEvent("req", obj);
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			// Closing finishes the activity without any server call.
			case R.id.weeklyClose:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weeklycontest);

		// Loaded images are cached in memory and on disk, scaled exactly to the view, oriented by
		// EXIF data, and drawn with corners of radius 10.
		DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
		dob.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).
			displayer(new RoundedBitmapDisplayer(10));
		imageOptions = dob.build();
		
		// The handler must exist before setEventHandler, and a fresh one is made here even if a
		// static handler survives from an earlier instance, so events reach this instance.
		serverConnection = new ServerConnector();
		initUiHandler();
		serverConnection.parentActivity = this;
		ServerConnector.appContext = this;
		serverConnection.setEventHandler(uiHandler);

		try {
			// If the intent has no extras, getExtras() returns null; the exception is caught and
			// tabIndex stays 0, so the current week is requested.
			tabIndex = getIntent().getExtras().getInt("index");
		} catch (Exception e) {
			e.printStackTrace();
		}

		optionsGrid = (LinearLayout) findViewById(R.id.gridOptions);
		currentWeekButton = (Button) findViewById(R.id.btnCurrentWeek);
		lastWeekButton = (Button) findViewById(R.id.btnLastWeek);
		currentWeekButton.setOnClickListener(this);
		lastWeekButton.setOnClickListener(this);

		// The arrays must be filled before layoutViews and populateResults, which index them
		// directly.
		userImages = new ImageView[3];
		flagImages = new ImageView[3];
		winPics = new ImageView[3];
		userLabels = new FrameLayout[3];
		userNames = new TextView[3];
		userCounts = new TextView[3];
		magicTexts = new TextView[3];

		userImages[0] = (ImageView) findViewById(R.id.firstUserImage);
		userImages[1] = (ImageView) findViewById(R.id.secondUserImage);
		userImages[2] = (ImageView) findViewById(R.id.thirdUserImage);

		flagImages[0] = (ImageView) findViewById(R.id.firstUserFlag);
		flagImages[1] = (ImageView) findViewById(R.id.secondUserFlag);
		flagImages[2] = (ImageView) findViewById(R.id.thirdUserFlag);

		winPics[0] = (ImageView) findViewById(R.id.firstUserWinpic);
		winPics[1] = (ImageView) findViewById(R.id.secondUserWinpic);
		winPics[2] = (ImageView) findViewById(R.id.thirdUserWinpic);

		userLabels[0] = (FrameLayout) findViewById(R.id.firstUserLabel);
		userLabels[1] = (FrameLayout) findViewById(R.id.secondUserLabel);
		userLabels[2] = (FrameLayout) findViewById(R.id.thirdUserLabel);

		userNames[0] = (TextView) findViewById(R.id.firstUserName);
		userNames[1] = (TextView) findViewById(R.id.secondUserName);
		userNames[2] = (TextView) findViewById(R.id.thirdUserName);

		userCounts[0] = (TextView) findViewById(R.id.firstUserCount);
		userCounts[1] = (TextView) findViewById(R.id.seconduserCount);
		userCounts[2] = (TextView) findViewById(R.id.thirdUserCount);

		magicTexts[0] = (TextView) findViewById(R.id.firstMagic);
		magicTexts[1] = (TextView) findViewById(R.id.secondMagic);
		magicTexts[2] = (TextView) findViewById(R.id.thirdMagic);

		winTotalText = (TextView) findViewById(R.id.txttotalwin);
		globalTotalText = (TextView) findViewById(R.id.txttotalGlobal);
		nationalTotalText = (TextView) findViewById(R.id.txttotalNational);

		// A layout failure, such as a missing text key, is caught here so the activity still loads
		// its data below.
		try {
			layoutViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tab 1 shows results handed over in the intent and hides the week buttons, since no
		// request is made.
		if (tabIndex == 1) {
			optionsGrid.setVisibility(View.GONE);
			if (getIntent().getExtras() != null)
				populateResults(getIntent().getExtras().getString("data"));
		} else {
			// Every other tab starts on the current week, with the same request the current-week
			// button sends.
			optionsGrid.setVisibility(View.VISIBLE);
			currentWeekButton.setSelected(true);
			lastWeekButton.setSelected(false);
			try {
				JSONObject data = new JSONObject();
				data.put("type", "c");
				data.put("userId", GameSession.userId);
				
				JSONObject obj = new JSONObject();
				obj.put("data", data);
				obj.put("en", "LWW");
				ServerConnector.emitEvent("req", obj);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		closeButton = (ImageView) findViewById(R.id.weeklyClose);
		closeButton.setOnClickListener(this);
		SPreferenceManager.userId = null;
	}

	@Override
	protected void onResume() {
		// appContext, the current activity and the event handler are static in ServerConnector, so
		// they are pointed back at this screen each time it returns to the front.
		super.onResume();

		ServerConnector.setCurrentActivity(this);
		// The handler is only recreated if it was cleared; an existing one is reused.
		if (uiHandler == null) {
			initUiHandler();
		}
		serverConnection.parentActivity = this;
		ServerConnector.appContext = this;
		serverConnection.setEventHandler(uiHandler);
	}
}
