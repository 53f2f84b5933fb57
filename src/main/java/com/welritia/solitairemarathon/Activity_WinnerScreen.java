/*
 * Shows the end-of-match result screen: it reads the JSON stored in GameSession.resultData, fills
 * in names, scores, per-row stats, avatars and flags for the player and the opponent, then sizes
 * every view against a 720x1280 reference screen. onCreate runs the data fill (setupImmersiveMode)
 * before layoutViews, which finishes by calling applyTextStyles. Positive scores count up on
 * screen through a WinnerCountTask scheduled on a java.util.Timer. The close and head-to-head
 * buttons send requests through ServerConnector, change shared GameSession flags and start the
 * next activity before this one finishes. onResume attaches the static mainHandler to this
 * screen's ServerConnector so that server events reach this activity.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.media.Logger;
import app.media.SoundManager;

/**
 * Handles clicks for both buttons itself; onClick tells them apart by view id, and each branch
 * ends by finishing the activity except when a tournament request throws.
 */
public class Activity_WinnerScreen extends BaseActivity implements View.OnClickListener {

	ImageView closeButton, userImageView, userFlagView, opponentImageView,
			opponentFlagView;
	MagicTextView userNameView, opponentNameView;
	FrameLayout firstFrame, secondFrame;
	Button headToHeadButton;

	// Handler
	public static Handler mainHandler;
	/**
	 * Static, so it outlives any single instance; onResume creates it only while it is still null,
	 * so later instances reuse the first WinnerScreenHandler built.
	 */
	public static Handler secondaryHandler;

	/**
	 * Created once per instance in onCreate; onResume then points its parentActivity and event
	 * handler at this instance.
	 */
	ServerConnector gameConnection;
	
	TextView messageView, userBonusView, opponentBonusView, userPointsView,
			opponentPointsView, userLastKingView, opponentLastKingView;
	TextView titleView;
	TextView resultMsgView;
	TextView tournamentMsgView;
	TextView userScoreView, opponentScoreView;
	String status;
	/**
	 * displayOptions gives rounded corners for the avatar images; plainDisplayOptions is for the
	 * flag images and has no displayer set.
	 */
	DisplayImageOptions displayOptions,plainDisplayOptions;
	/**
	 * The tournament and coin values are read from the "result" object only when a win in round 3
	 * or later is handled in setupImmersiveMode; otherwise they keep their default of 0.
	 */
	int mainScore, resultState, round , tournamentScore,coinCount,winTournamentScore,winCoinCount;
	Timer timer;
	/**
	 * Holds only the most recent task; animateScore schedules each task right after
	 * prepareScoreTask builds it, so the second call can safely replace the first task.
	 */
	private TimerTask scoreTask;
	boolean isUserTournament = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_winner_display);

		resultState = 0;
		((TextView) findViewById(R.id.txtTitleVS)).setText(SPreferenceManager.resultStrings.get("21"));

		gameConnection = new ServerConnector();
		// Initialize Game handler
		createMainHandler();
		// Initialize UI Components
		userImageView = (ImageView) findViewById(R.id.r_u_image);
		userFlagView = (ImageView) findViewById(R.id.r_u_flag);
		opponentImageView = (ImageView) findViewById(R.id.r_o_image);
		opponentFlagView = (ImageView) findViewById(R.id.r_o_flag);
		firstFrame = (FrameLayout) findViewById(R.id.f1);
		secondFrame = (FrameLayout) findViewById(R.id.f2);
		closeButton = (ImageView) findViewById(R.id.winner_close);
		closeButton.setOnClickListener(this);
		userNameView = (MagicTextView) findViewById(R.id.r_u_name);
		opponentNameView = (MagicTextView) findViewById(R.id.r_o_name);
		userBonusView = (TextView) findViewById(R.id.u_b);
		opponentBonusView = (TextView) findViewById(R.id.o_b);

		userPointsView = (TextView) findViewById(R.id.u_p);
		opponentPointsView = (TextView) findViewById(R.id.o_p);

		userLastKingView = (TextView) findViewById(R.id.u_lk);
		opponentLastKingView = (TextView) findViewById(R.id.o_lk);

		userScoreView = (TextView) findViewById(R.id.r_u_score);
		opponentScoreView = (TextView) findViewById(R.id.r_o_score);
		messageView = (TextView) findViewById(R.id.msg);

		resultMsgView = (TextView) findViewById(R.id.r_msg);

		headToHeadButton = (Button) findViewById(R.id.send_headtohead);
		headToHeadButton.setText("   "
				+ SPreferenceManager.resultStrings.get("51")); 
		tournamentMsgView = (TextView) findViewById(R.id.sendTournament_Msg);
		headToHeadButton.setOnClickListener(this);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.considerExifParams(true);
		// A corner radius of 10 pixels.
		builder.displayer(new RoundedBitmapDisplayer(10));
		displayOptions = builder.build();
		
		DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
		builder2.cacheInMemory(true);
		builder2.cacheOnDisc(true);
		builder2.considerExifParams(true);
		// Same caching as above, without the rounded displayer.
		plainDisplayOptions = builder2.build();

		titleView = (TextView) findViewById(R.id.title);

		timer = new Timer();
		// Fills the views with result data before layoutViews resizes them and sets their text
		// sizes.
		setupImmersiveMode();
		
		//for ad
		Random rmd = new Random();
		// nextInt(n+1) returns 0..n, so the interstitial shows with odds 1 in
		// (interAdWatchCount+1), and never when the count is 0 because nextInt(1) always returns
		// 0. A negative count would make nextInt throw.
		int junk = rmd.nextInt(SPreferenceManager.interAdWatchCount+1);
		if(SPreferenceManager.interAdWatchEnabled && junk == 1){
			AdManager.showInterstitial((Context) Activity_WinnerScreen.this);
		}
		
		layoutViews();
	}

	private void createMainHandler() {
		// Replaces the static handler each time an instance is created, so events go to the newest
		// screen.
		mainHandler = new Handler(new WinnerScreenHandler2(this));
	}

	/**
	 * Sizes views from the 720x1280 design values using integer math, so every result is
	 * truncated. Widths are mostly derived from heights, which keeps aspect ratios across screen
	 * shapes.
	 */
	private void layoutViews(){
		int displayWidth = SPreferenceManager.screenWidth;
		int displayHeight = SPreferenceManager.screenHeight;
		int height = 0,width = 0;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.f2).getLayoutParams();
		
		// Example: a 1920-pixel-high screen gives height 1920*660/1280 = 990 and width 990*700/660
		// = 1050.
		height = (displayHeight * 660)/1280;
		width = (height * 700)/660;
		params.height = height;
		params.width = width;
		
		//MARGIN
		
		int margin = (displayHeight * 10)/1280;
		FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolder).getLayoutParams();
		margins.topMargin = margin;
		
		margins = (FrameLayout.LayoutParams) findViewById(R.id.containerMargin).getLayoutParams();
		// The container takes 520/1280 of the screen height, e.g. 780 px on a 1920 px screen.
		margins.height = (displayHeight * 520)/1280;
		margins.topMargin = margin;
		
		params = (LinearLayout.LayoutParams ) findViewById(R.id.r_msg).getLayoutParams();
		params.bottomMargin = margin;
		// Horizontal margins scale with the screen width (base 720), while vertical ones scale
		// with the height.
		params.rightMargin = params.leftMargin = (displayWidth * 30)/720;
		
		//LEFT
		LinearLayout.LayoutParams container_LP = (LinearLayout.LayoutParams) findViewById(R.id.userContainer).getLayoutParams();
		// The same height is reused for RightContainer further down so both player columns line
		// up.
		int containerHeight = container_LP.height = (displayHeight * 340)/1280;
		
		MagicTextView name = (MagicTextView) findViewById(R.id.r_u_name);
		params = (LinearLayout.LayoutParams)name.getLayoutParams();
		height = (displayHeight * 50)/1280;
		width = (height * 160)/50;
		params.height = height;
		params.width = width;
		name.setPadding(0, 0, (displayWidth*10)/720, 0);
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
		height = (displayHeight * 140)/1280;
		width = (displayHeight * 140)/1280;
		params.height = height;
		params.width = width;
		margin = (displayHeight * 6)/1280;
		params.topMargin = margin;
		
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_image).getLayoutParams();
		height = (displayHeight * 100)/1280;
		width = (displayHeight * 100)/1280;
		imageParams.height = height;
		imageParams.width = width;
		// The player's avatar is inset by 10% of its width; the opponent's below by 30%, giving
		// the two sides different offsets.
		imageParams.leftMargin = (width*10)/100;
		margin = (displayHeight * 12)/1280;
		imageParams.topMargin = margin;
		
		imageParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_flag).getLayoutParams();
		height = (displayHeight * 44)/1280;
		width = (int)(height);
		imageParams.height = height;
		imageParams.width = width;
		margin = (displayHeight * 10)/1280;
		imageParams.bottomMargin = margin;
		margin = (displayWidth * 6)/720;
		imageParams.rightMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
		height = (displayHeight * 83)/1280;
		width = (height * 80)/83;
		params.height = height;
		params.width = width;
		margin = (displayHeight * 20)/1280;
		params.topMargin = margin;
		
		params = (LinearLayout.LayoutParams)findViewById(R.id.frmMiddleDetails).getLayoutParams();
		// Uses the height just computed for the score background, so on a 1920 px screen width =
		// 124*280/83 = 418.
		width = (height * 280)/83;
		margin = (displayWidth * 20)/720;
		params.width = width;
		params.leftMargin = params.rightMargin = margin;
		
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
	
		titleParams = (LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams();
		margin = (displayHeight * 6)/1280;
		titleParams.topMargin = margin;
		
		FrameLayout.LayoutParams outerContainerMargin = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
		margin = (displayHeight * 10)/1280;
		outerContainerMargin.topMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams();
		margin = (displayHeight * 4)/1280;
		params.topMargin = margin;
		
		FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams)findViewById(R.id.o_p).getLayoutParams();
		margin = (displayWidth * 10)/720;
		fParams.rightMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
		margin = (displayHeight * 6)/1280;
		params.topMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams();
		margin = (displayHeight * 4)/1280;
		params.topMargin = margin;
		
		fParams = (FrameLayout.LayoutParams)findViewById(R.id.u_b).getLayoutParams();
		margin = (displayWidth * 10)/720;
		fParams.rightMargin = margin;
		
		fParams = (FrameLayout.LayoutParams)findViewById(R.id.o_b).getLayoutParams();
		margin = (displayWidth * 10)/720;
		fParams.rightMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
		margin = (displayHeight * 6)/1280;
		params.topMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams();
		margin = (displayHeight * 4)/1280;
		params.topMargin = margin;
		
		fParams = (FrameLayout.LayoutParams)findViewById(R.id.u_lk).getLayoutParams();
		margin = (displayWidth * 10)/720;
		fParams.rightMargin = margin;
		
		fParams = (FrameLayout.LayoutParams)findViewById(R.id.o_lk).getLayoutParams();
		margin = (displayWidth * 10)/720;
		fParams.rightMargin = margin;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
		margin = (displayHeight * 6)/1280;
		params.topMargin = margin;
		
		container_LP = (LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams();
		// Applies the left column's stored height to the right column.
		container_LP.height = containerHeight;
		
//LEFT
//-------------------------------------------------------------------------------------------------------------------------
//RIGHT
		
		MagicTextView nameR = (MagicTextView) findViewById(R.id.r_o_name);
		params = (LinearLayout.LayoutParams)nameR.getLayoutParams();
		height = (displayHeight * 50)/1280;
		width = (height * 160)/50;
		params.height = height;
		params.width = width;
		nameR.setPadding(0, 0, (displayWidth*10)/720, 0);
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
		height = (displayHeight * 140)/1280;
		width = (displayHeight * 140)/1280;
		params.height = height;
		params.width = width;
		margin = (displayHeight * 6)/1280;
		params.topMargin = margin;
		
		imageParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_image).getLayoutParams();
		height = (displayHeight * 100)/1280;
		width = (displayHeight * 100)/1280;
		imageParams.height = height;
		imageParams.width = width;
		imageParams.leftMargin = (width*30)/100;
		margin = (displayHeight * 12)/1280;
		imageParams.topMargin = margin;
		
		imageParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_flag).getLayoutParams();
		height = (displayHeight * 44)/1280;
		width = (int)(height);
		imageParams.height = height;
		imageParams.width = width;
		margin = (displayHeight * 10)/1280;
		imageParams.bottomMargin = margin;
		imageParams.rightMargin = (displayWidth*6)/720;
		
		params = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
		height = (displayHeight * 83)/1280;
		width = (height * 80)/83;
		params.height = height;
		params.width = width;
		margin = (displayHeight * 20)/1280;
		params.topMargin = margin;
		
		// Only the top margin is applied to the button; the same margin value then goes to the
		// tournament message below it.
		FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) ((Button) findViewById(R.id.send_headtohead)).getLayoutParams();
		height = (displayHeight * 90)/1280;
		width = (height * 380)/90;
		margin = (displayHeight * 8)/1280;
		buttonParams.topMargin = margin;
		
		TextView strMsg = (TextView) findViewById(R.id.sendTournament_Msg);
		buttonParams = (FrameLayout.LayoutParams) strMsg.getLayoutParams();
		buttonParams.topMargin = margin;
		margin = (displayHeight * 4)/1280;
		strMsg.setPadding(0, 0, 0, margin);
		
		TextView title = (TextView) findViewById(R.id.title);
		imageParams = (FrameLayout.LayoutParams) title.getLayoutParams();
		// Example: 1920*90/1280 = 135 px high and 135*480/90 = 720 px wide.
		height = (int)(displayHeight * 90)/1280;
		width = (height * 480)/90;
		imageParams.height = height;
		imageParams.width = width;
		margin = (displayHeight * 20)/1280;
		imageParams.bottomMargin = margin;
		margin = (displayHeight * 10)/1280;
		title.setPadding(0, margin, 0, 0);
		
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) ((ImageView)findViewById(R.id.winner_close)).getLayoutParams();
		height = (displayHeight * 80)/1280;
		width = (displayHeight * 80)/1280;
		closeParams.height = height;
		closeParams.width = width;
		margin = (displayHeight * 10)/1280;
		closeParams.topMargin = margin;
		
		// Text sizes depend on the same screen height, so they are set here after the layout pass.
		applyTextStyles();
	}
		
	/**
	 * Applies the shared typeface and a height-scaled pixel size to each label, and fills the
	 * static row labels from resultStrings by key.
	 */
	private void applyTextStyles(){
		
		TextView text = (TextView) findViewById(R.id.txtTitleVS);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(26));
		
		text = (TextView) findViewById(R.id.title);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));	
		
		text = (TextView) findViewById(R.id.r_msg);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));	
		
		text  = (TextView) findViewById(R.id.r_u_score);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(26));
		
		text  = (TextView) findViewById(R.id.r_o_score);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(26));
		
		// points row
		text = (TextView) findViewById(R.id.u_p);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.points);
		text.setText(SPreferenceManager.resultStrings.get("44"));
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));	
		
		text = (TextView) findViewById(R.id.o_p);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.msg_point);
		text.setText(SPreferenceManager.resultStrings.get("17"));
		text.setTypeface(SPreferenceManager.getTypeface());
		// Explanation texts under each row use a smaller size (16) than the row values (24).
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
		
		// bonus row
		text = (TextView) findViewById(R.id.u_b);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.bonus);
		text.setText(SPreferenceManager.resultStrings.get("45"));
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.o_b);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.msg_bonus);
		text.setText(SPreferenceManager.resultStrings.get("18"));
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
		
		// last king row
		text = (TextView) findViewById(R.id.u_lk);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.lastking);
		text.setText(SPreferenceManager.resultStrings.get("46"));
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.o_lk);
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
		
		text = (TextView) findViewById(R.id.msg_lastking);
		text.setText(SPreferenceManager.resultStrings.get("19"));
		text.setTypeface(SPreferenceManager.getTypeface());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));	
	}
	
	/**
	 * The product and division are done in int and only then widened to float, so the fraction is
	 * dropped: screenHeight 1920 with value 26 gives 39.0, and 800 with value 16 gives 10.0.
	 */
	public float scaleForScreen(int value){
		return SPreferenceManager.screenHeight*value/1280;
	}
	
	
	public void setupImmersiveMode() {
		try {
			// Sound is switched off as soon as this screen is filled in.
			GameSession.isSoundOn = false;
			// The whole result screen is built from the JSON kept in GameSession.resultData, under
			// its "data" object. A missing required key throws JSONException. Every assignment
			// after that key is then skipped, so some views keep their layout defaults.
			JSONObject jsonObject = new JSONObject(GameSession.resultData);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			status = dataObject.getString("status");
			// With no "event" key the empty string stays, so the later disconnect check treats the
			// win as a normal one.
			String event = "";
			if (dataObject.has("event"))
				event = dataObject.getString("event");

			// Without a "round" key, round keeps its default of 0, which falls into the "round <
			// 3" branch below.
			if (dataObject.has("round"))
				round = dataObject.getInt("round");

			String receivedString = dataObject.getJSONObject("ud").getString(
					"un");

			// optInt returns 0 when "us_t" is missing, so a missing key counts as not a tournament
			// user.
			isUserTournament = dataObject.getJSONObject("ud").optInt(
					"us_t") == 1 ? true : false;

			// Only the first space-separated word is shown; a name without spaces is shown whole.
			String[] userName = receivedString.split(" ");
			userNameView.setText(userName[0]);
			userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleForScreen(26));
			userNameView.setTypeface(null, Typeface.BOLD);
			// The asset font replaces the bold typeface set just above, since the later
			// setTypeface call wins.
			Typeface font = Typeface.createFromAsset(getAssets(),
					"CarterOne.ttf");
			userNameView.setTypeface(font);
			userNameView.setStroke(1, Color.BLACK);
			receivedString = dataObject.getJSONObject("oud").getString("un");
			userName = receivedString.split(" ");
			opponentNameView.setText(userName[0]);
			opponentNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleForScreen(26));
			opponentNameView.setTypeface(null, Typeface.BOLD);
			opponentNameView.setTypeface(font);
			opponentNameView.setStroke(1, Color.BLACK);
			int userScore = dataObject.getInt("score");
			int opponentScore = dataObject.getInt("oppScore");
			// Only positive scores are animated, which also keeps animateScore from dividing by
			// zero; zero or negative values are shown at once as plain text.
			if (userScore > 0) {
				animateScore(userScoreView, userScore, "current");
			} else {
				String score = "" + userScore;
				userScoreView.setText(score);
			}
			if (opponentScore > 0) {
				animateScore(opponentScoreView, opponentScore, "opponent");
			} else {
				String score = "" + opponentScore;
				opponentScoreView.setText(score);
			}

			// "sd" holds the player's points, bonus and last-king values; "osd" below holds the
			// same three for the opponent.
			int currentPoint = dataObject.getJSONObject("sd")
					.getInt("p");
			int currentBonus = dataObject.getJSONObject("sd")
					.getInt("b");
			int currentLastKing = dataObject.getJSONObject(
					"sd").getInt("lk");

			userPointsView.setText("" + currentPoint);
			userBonusView.setText("" + currentBonus);
			userLastKingView.setText("" + currentLastKing);

			int oppCurrentPoint = dataObject.getJSONObject("osd").getInt("p");
			int oppCurrentBonus = dataObject.getJSONObject("osd").getInt("b");
			int oppCurrentLastKing = dataObject.getJSONObject("osd").getInt("lk");

			opponentPointsView.setText("" + oppCurrentPoint);
			opponentBonusView.setText("" + oppCurrentBonus);
			opponentLastKingView.setText("" + oppCurrentLastKing);

			// With isMusicOn set, a win hides the head-to-head button and shows the tournament
			// message; any other status relabels the button with string "49".
			if (GameSession.isMusicOn) {
				if (status.equals("win")) {
					headToHeadButton.setVisibility(View.GONE);
					tournamentMsgView.setVisibility(View.VISIBLE);
					// use of round variable
					if (round < 3) {
						String str = getResources().getString(R.string.move_next_round);
						tournamentMsgView.setText(str+round);
					} else {
						tournamentScore = dataObject.getJSONObject("result")
								.getInt("tournament");
						winTournamentScore = dataObject.getJSONObject("result")
								.getInt("winTournament");
						coinCount = dataObject.getJSONObject("result")
								.getInt("coin");
						winCoinCount = dataObject.getJSONObject("result").getInt("winCoin");
						headToHeadButton.setText("");
						headToHeadButton.setText(SPreferenceManager.resultStrings.get("49"));
					}
				} else {
					headToHeadButton.setText("");
					headToHeadButton.setText(SPreferenceManager.resultStrings.get("49"));
				}
			} else {
				// Outside that mode a draw hides the head-to-head button, and isUpdateRequired
				// relabels it with string "49".
				if (status.equals("draw")) {
					headToHeadButton.setVisibility(View.GONE);
				}
				if(GameSession.isUpdateRequired){
					headToHeadButton.setText("");
					headToHeadButton.setText(SPreferenceManager.resultStrings.get("49"));
				}
			}

			// The avatars load asynchronously; each listener receives this activity to act when
			// its load finishes.
			ImageLoader.getInstance().displayImage(GameSession.lastMessage,
					userImageView, displayOptions, new WinnerImageListener(this));
			ImageLoader.getInstance().displayImage(GameSession.gender,
					opponentImageView, displayOptions, new WinnerImageLoadListener(this));
			// Allowing all operations on this thread keeps StrictMode from blocking work on the
			// UI thread. The flag images below load asynchronously into their views.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
			ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl,
					userFlagView, plainDisplayOptions);
			ImageLoader.getInstance().displayImage(GameSession.opponentFlagUrl,
					opponentFlagView, plainDisplayOptions);

			// Picks message and title by status: a disconnect win uses string "2", another win
			// uses "5", a loss uses "8", all with title "0" or "1". Each of these also clears
			// isInGame.
			if (!GameSession.isMusicOn) {
				if (status.equals("win") && event.equals("disconnect")) {
					resultMsgView.setText(SPreferenceManager.resultStrings
							.get("2"));
					titleView
							.setText(SPreferenceManager.resultStrings.get("0"));
					GameSession.isInGame = false;
				}
				if (status.equals("win") && !event.equals("disconnect")) {
					resultMsgView.setText(SPreferenceManager.resultStrings
							.get("5"));
					titleView
							.setText(SPreferenceManager.resultStrings.get("0"));
					GameSession.isInGame = false;
				}
				if (status.equals("lose")) {
					resultMsgView.setText(SPreferenceManager.resultStrings
							.get("8"));
					titleView
							.setText(SPreferenceManager.resultStrings.get("1"));
					GameSession.isInGame = false;
				}
				// A draw only sets the message; the title and isInGame are left unchanged.
				if (status.equals("draw")) {
					resultMsgView.setText(SPreferenceManager.resultStrings
							.get("10"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes a new Timer on every call and passes it to the task so the task can stop its own
	 * timer. targetScore must be positive, since it is used as a divisor; the maxXp text is passed
	 * on to prepareScoreTask.
	 */
	public void animateScore(TextView textView, int targetScore, String maxXp) {
		final TextView tv = textView;
		final int target = targetScore;
		Timer timer = new Timer();
		prepareScoreTask(tv, target, maxXp, timer);
		// Spreads the count over about 1500 ms, clamped to 1..500 ms per tick. Example: 100 gives
		// 15 ms, 2 gives 750 then 500, and 3000 gives 0 then 1.
		int m = (int)1500 / target;	  
		if(m<1)
		{
			m = 1;
		}
		if(m>500) 
		{   
			m = 500; 
		}
	    // Starts at once and repeats every m milliseconds on the timer's own thread, not the UI
	    // thread.
	    timer.schedule(scoreTask, 0, m);
	}

	/**
	 * Stores the task in the scoreTask field instead of returning it; the value argument is not
	 * passed to the task.
	 */
	public void prepareScoreTask(final TextView textView, int targetScore,
			String value, Timer timer) {
		scoreTask = new WinnerCountTask(this, targetScore,timer,textView);
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();

		// A fair coin decides between opening MoreGameActivity and resetting game flags; either
		// way the screen finishes.
		if (v.getId() == R.id.winner_close) {
			Random rand = new Random();
			int temp = rand.nextInt(2);
			
			if(temp == 0){
				Intent intent = new Intent(Activity_WinnerScreen.this,
						MoreGameActivity.class);
				startActivity(intent);
			}else if(temp == 1){
				
				GameSession.isGameStarted = false;
				GameSession.hasInternet = false;
				// Only for an "FB" login, and only while the dashboard handler exists, is message
				// code 246 sent to it.
				if(SPreferenceManager.getLoginType().equals("FB")){
				if (Dashboard_Activity.messageHandler != null) {
					Message msg = new Message();
					msg.what = 246;
					Dashboard_Activity.messageHandler.sendMessage(msg);
				}
				}
			}

			Activity_WinnerScreen.this.finish();
		}

		// Outside isMusicOn mode the button either starts a "PR" request or, when an update is
		// required, opens the tutorial. In isMusicOn mode it sends a "TPR" request instead.
		if (v.getId() == R.id.send_headtohead) {
			
			if(!GameSession.isMusicOn){
			// The connection state is reset and game flags are set before the request is emitted,
			// so the server reply sees the new state.
			if(!GameSession.isUpdateRequired){
				ConnectionState.reset();
				GameSession.isMusicOn = false;
				try {
					GameSession.isInGame = true;
					GameSession.isRequestSent = false;
					JSONObject data = new JSONObject();
					data.put("id", GameSession.userId);
					JSONObject message = new JSONObject();
					message.put("data", data);
					message.put("en", "PR");
					// Sends {"en":"PR","data":{"id":userId}} under the "req" event.
					ServerConnector.emitEvent("req", message);
					GameSession.isRewardReady = true;
					// parseInt throws NumberFormatException on a null or non-numeric coinBalance.
					// The surrounding catch handles it, but the rest of the request setup is
					// already done by then. This screen still finishes afterwards.
					if(Integer.parseInt(GameSession.coinBalance) > 0){
						Intent intent = new Intent(Activity_WinnerScreen.this,
								Activity_HeadtoHeadWithWorld.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.debug("Activity_WinnerScreen","onClick: [v]" + e);
				}
			}else{
				// Sets isMusicOn before opening the tutorial, so the next result screen takes the
				// isMusicOn branches.
				GameSession.isMusicOn = true;
				Intent intent = new Intent(Activity_WinnerScreen.this,
						Activity_tournament_tutorial.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
				}
			// Runs after both inner branches, so this screen closes even when the request threw or
			// the coin check failed.
			finish();
			}else{
				
				// Any exception here skips finish(), so the screen stays open.
				try{
					JSONObject data= new JSONObject();
					data.put("id",GameSession.userId);
					JSONObject message = new JSONObject();
					message.put("data", data);
					message.put("en","TPR");
					ServerConnector.emitEvent("req", message);
					ConnectionState.reset();
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Rebinds the shared connection objects to this instance each time it returns to the
	 * foreground, recreating mainHandler if it has been cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mainHandler == null) {
			createMainHandler();
		}

		ServerConnector connection = gameConnection;
		// ServerConnector.appContext is static, so the app-wide context now points at this
		// activity.
		connection.parentActivity = Activity_WinnerScreen.this;
		ServerConnector.appContext = Activity_WinnerScreen.this;
		connection.setEventHandler(mainHandler);

		if (secondaryHandler == null) {
			secondaryHandler = new Handler(
					new WinnerScreenHandler(Activity_WinnerScreen.this));
		}
	}

	/**
	 * Created when the class is initialized, so it is bound to the Looper of the thread that first
	 * loads this class.
	 */
	public static Handler defaultHandler = new Handler();

}
