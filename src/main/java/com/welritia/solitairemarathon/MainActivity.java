/*
 * Runs the solitaire play screen as a libGDX AndroidApplication whose game view, a
 * SolitaireGameScreen, is embedded in overlayContainer beneath a layer of Android overlay views.
 * onCreate binds those overlays and then picks one of three modes from GameSession flags: a
 * four-seat tournament filled by handleGroupData, a rematch screen filled by setupRematchViews, or
 * a head-to-head intro filled by startHeadToHead. layoutScreen then scales every overlay from a
 * 720x1280 reference using the sizes held by SPreferenceManager. Outgoing server traffic goes
 * through ServerConnector.emitEvent as {"data": ..., "en": name} objects, while incoming work
 * arrives through static Handlers that onResume creates when they are null, so that other classes
 * can post to them. Settings toggles mirror their state into Dashboard_Activity flags and
 * SPreferenceManager, and every java.util.Timer the class starts is cancelled in onDestroy.
 */
package com.welritia.solitairemarathon;
import android.app.ProgressDialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import goodfellowe.pennycuff.fireworks.SkyView;

import models.GameCard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Queue;
import java.util.Timer;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.animation.ValueAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;
import java.util.Arrays;
import org.json.JSONException;
import android.os.Message;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import java.util.Random;
import android.os.Bundle;
import android.view.animation.ScaleAnimation;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import java.util.LinkedList;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

	/**
	 * Replaced by a new empty list in each onCreate; as a static field, every reader of
	 * MainActivity.playerList sees the list of the most recently created instance.
	 */
	public static ArrayList<GameCard> playerList;
	public static int selectedIndex;
	/**
	 * Reset to a new empty LinkedList in every onCreate, so any strings queued by an earlier
	 * instance are dropped.
	 */
	public static Queue<String> messageQueue;
	/**
	 * Filled by bindViews with the score text views of seats 0 to 3, where seat 0 is the current
	 * user's container and seats 1 to 3 are the opponent containers.
	 */
	public static TextView[] cardLabels;
	/**
	 * Created in onResume with a StuckScreenHandler only when it is still null; being static, the
	 * first instance built is kept by later resumes and later activity instances.
	 */
	public static Handler uiHandler;
	public static String opponentId;
	public static String lastMessage;
	public static String statusMessage;
	/**
	 * Built by initHandler2 in onCreate and again in onResume when null, then handed to
	 * gameConnection.setEventHandler. finish() and handleTournamentResult set it back to null, so
	 * callers must check it before posting.
	 */
	public static Handler handler;
	/**
	 * Created lazily in onResume through initHandler; it wraps an EmptyMessageHandler bound to the
	 * activity that first created it.
	 */
	public static Handler chatHandler;
	/**
	 * Created in onResume with a MainHandlerCallback only when null; as with the other static
	 * handlers, it keeps pointing at the activity that created it.
	 */
	protected static Handler gameHandler;
	protected static Handler updateHandler;
	/**
	 * Set to true in onCreate and to false in onDestroy; it is the only place the shown code
	 * changes it.
	 */
	protected static boolean isForeground;
	static FrameLayout notificationContainer;
	static FrameLayout overlayContainer;
	static TextView opponentChatPopup;
	static TextView chatUserPopup;
	public TextView leftLabel;
	ListView chatListView;
	TextView infoLabel;
	TextView levelValueLabel;
	public TextView dateLabel;
	FrameLayout.LayoutParams bottomOverlayParams;
	TextView centerLabel;
	TextView timeLabel;
	FrameLayout.LayoutParams chatLayoutParams;
	TextView bestText;
	TextView scoreLabel;
	GameCard currentCard;
	LinearLayout rootFrame;
	TextView deckLabel;
	TextView totalLabel;
	TextView movesLabel;
	MagicTextView magicTitle;
	TextView totalValueLabel;
	TextView timeText;
	MagicTextView magicSubtitle;
	TextView bonusLabel;
	ArrayList<String> chatMessages;
	ImageView currentCrown;
	TextView bonusValueLabel;
	FrameLayout leftFrame;
	ImageView currentFlag;
	FrameLayout resultFrame;
	TextView progressLabel;
	ProgressDialog pDialog;
	ImageView currentPlatform;
	LinearLayout resultPanel;
	TextView codeLabel;
	ImageView currentCardBackIcon;
	AnimationSet animationSet;
	TextView levelText;
	/**
	 * Created once in onCreate; onResume points its parentActivity at this instance and gives it
	 * the current static handler on every resume.
	 */
	ServerConnector gameConnection;
	AlphaAnimation fadeInAnim;
	String statusText;
	/**
	 * No shown code reads or writes this value.
	 */
	long pauseTime;
	AlphaAnimation fadeOutAnim;
	String subtitleText;
	DisplayImageOptions imageLoader;
	String hintText;
	TextView undoLabel;
	Timer countdownTimer;
	String promoText;
	TextView statusLabel;
	String nameText;
	private FrameLayout leftPanel;
	String shareUrl;
	/**
	 * Reset to -1 each time startPollTimer schedules a new PollTask, which reads it from the
	 * activity.
	 */
	int pileCount;
	String rankText;
	private FrameLayout centerPanel;
	static String shareText;
	String bestTimeText;
	private FrameLayout rightPanel;
	String modeText;
	View dividerView;
	String pathText;
	Animation slideOutAnim;
	String languageCode;
	TextView messageView;
	ImageView helpImage;
	Animation slideInAnim;
	FrameLayout stockFrame;
	FrameLayout previewFrame;
	private ImageView iconTop;
	/**
	 * The column handed to startHintTimer; it is stored before MainActivityHintTimer starts so the
	 * timer can read it through the activity reference.
	 */
	int column0;
	/**
	 * Assigned twice in onCreate; the second SolitaireGameScreen is the one passed to
	 * initializeForView and added to overlayContainer, and later code (layoutPlayers, onClick,
	 * showTutorialStep) uses that instance.
	 */
	SolitaireGameScreen boardView;
	FrameLayout overlayFrame;
	private ImageView iconTopLeft;
	int column1;
	/**
	 * Read from data.coin when handleGroupData handles a round other than 1, 2 or 3.
	 */
	int coinCount;
	ImageView[] progressImage;
	private ImageView iconTopRight;
	int column2;
	/**
	 * The per-second timer from startElapsedTimer; it is cancelled and replaced on each start and
	 * cancelled in onDestroy.
	 */
	Timer elapsedTimer;
	ProgressBar[] progressBars;
	private ImageView iconTopCenter;
	CheckBox soundCheckBox;
	/**
	 * The per-second timer from startDealTimer; cancelled and replaced on each start and cancelled
	 * in onDestroy.
	 */
	Timer dealTimer;
	private ImageView iconMiddleLeft;
	RelativeLayout menuLayout;
	private ImageView iconMiddle;
	RelativeLayout matchLayout;
	TextView streakText;
	/**
	 * The four tournament seat containers, user1Container to user4Container, indexed by seat;
	 * handleGroupData, arrangeOpponentLayouts and showPlayerResults all assume exactly four
	 * entries.
	 */
	RelativeLayout[] columnLayouts;
	ImageView imageEnableDisable;
	TextView comboText;
	ImageView[] cardImages;
	RelativeLayout boardLayout;
	ImageView repeatImg;
	String hintCardIds;
	ImageView[] columnImages;
	ImageView historyButton;
	/**
	 * Holds the per-second time-limit timer created by startTimeLimitTimer. startElapsedTimer and
	 * onDestroy cancel it, and startTimeLimitTimer cancels any earlier one before making a new
	 * one.
	 */
	Timer autoPlayTimer;
	ImageView[] countryFlagViews;
	ScrollView boardScroll;
	ImageView closeButton;
	/**
	 * Holds the PollTask timer from startPollTimer; a restart cancels the old one first.
	 */
	Timer hintTimer;
	TextView[] faceLabels;
	private ImageView iconCenterLeft;
	/**
	 * Holds the CountdownTask timer from startStuckCountdown; a restart cancels the old one first.
	 */
	Timer comboTimer;
	TextView tvHint;
	private ImageView iconCenter;
	RelativeLayout[] rowLayouts;
	/**
	 * Holds the MatchTimerTask timer from startDrawTimer; a restart cancels the old one first.
	 */
	Timer drawTimer;
	TextView tvDeckText;
	private ImageView iconBottomLeft;
	float[][] columnXCoords;
	long startTime;
	TextView messageViewDeck;
	private ImageView iconBottom;
	int cardWidth;
	private ImageView iconBottomRight;
	/**
	 * Per-seat overlays shown over a seat whose player has status "lose" from the second round on.
	 */
	FrameLayout[] loseOverlays;
	ImageView clockImg;
	int selectedGameMode;
	private ImageView iconBottomExtra;
	/**
	 * The four head-to-head and tournament player containers; layoutScreen sizes them,
	 * layoutPlayers moves them, and postPositionUpdates posts a position capture to each one whose
	 * cardWidths entry is 0.
	 */
	RelativeLayout[] frameContainers;
	ImageView cardBackIcon;
	/**
	 * Read from data.tournament in the final-round branch of handleGroupData.
	 */
	int tournamentId;
	private ImageView iconExtra;
	/**
	 * Placeholder layouts paired with frameContainers by index; layoutScreen gives each one the
	 * same LayoutParams object as its container, and layoutPlayers places each at the same X and
	 * Y.
	 */
	RelativeLayout[] dummyLayouts;
	ImageView avatarImage;
	ImageView undoIcon;
	/**
	 * The three star images star1 to star3; showStars indexes them 0 to 2.
	 */
	ImageView[] pileImages;
	ImageView currentAvatar;
	/**
	 * Per-seat score labels score1 to score4; handleGroupData clears them and fills them from
	 * "score" after the first round.
	 */
	TextView[] rankLabels;
	MagicTextView tableTitle;
	RelativeLayout currentUserContainer;
	ImageView[] profileImages;
	MagicTextView levelNameLabel;
	ImageView[] extraImages;
	/**
	 * Set to false in onCreate; the shown code sets it nowhere else.
	 */
	boolean isGameOver;
	ImageView[] flagImages;
	boolean isPaused;
	ImageView hintIcon;
	/**
	 * Holds data.round from the last group payload. 1 is the first round, 2 and 3 later rounds,
	 * and any other value runs the tournament-end branch of handleGroupData; layoutPlayers places
	 * the fourth seat only when it is 1.
	 */
	int dealerIndex;
	MagicTextView[] magicLabels;
	Animation pulseAnim;
	/**
	 * Holds SPreferenceManager.screenWidth once layoutScreen has run and serves as the width term
	 * of every horizontal scale, for example (maxCombo*20)/720. It is 0 until then, which is why
	 * ratio, computed at construction, is 0.
	 */
	int maxCombo;
	public TextView rankText2;
	TextView[] resultTexts;
	Animation shineAnim;
	public TextView bonusText;
	FrameLayout drawFrame;
	Typeface typeface;
	public TextView statusText2;
	public TextView hintLabel2;
	/**
	 * Saturation 1 gives colorFilter, which restores full colour on seat images when a new
	 * tournament starts.
	 */
	ColorMatrix colorMatrix;
	TextView movesText2;
	public TextView movesText;
	/**
	 * Saturation 0 gives grayFilter, which handleGroupData puts on the photo of a first-round
	 * player whose status is "lose".
	 */
	ColorMatrix grayMatrix;
	TextView timeLabel2;
	ColorMatrixColorFilter colorFilter;
	TextView scoreText;
	public TextView hintMessageView;
	ColorMatrixColorFilter grayFilter;
	TextView goalLabel;
	public TextView movesValueLabel;
	int rowCount;
	TextView modeLabel;
	public TextView bestLabel;
	DecimalFormat df;
	TextView nameLabel;
	public boolean isMuted = false;
	public boolean canInteract = true;
	String emptyText = "";
	boolean canTap = true;
	int countLabelCount = 0;
	boolean isOpponentTimerRunning = false;
	String[] playerNames = {"", "", "", ""};
	int fontSize = 24;
	String tagText = "";
	String subtagText = "";
	int lostPlayer1 = 0;
	int lostPlayer2 = 0;
	boolean isLocked = false;
	/**
	 * Set by startTimeLimitTimer to the time value times 60, plus 5; while that is unset it keeps
	 * its initial 100.
	 */
	int animDuration = 100;
	/**
	 * Set to 4 by startDealTimer just before MainCountdownTask starts ticking.
	 */
	int bonusPoints = 0;
	/**
	 * Set to 4 by startDrawTimer just before MatchTimerTask starts ticking.
	 */
	int drawCountdown = 0;
	float scaleFactor = 1.3f;
	/**
	 * Read from data.winCoin in the tournament-end branch of handleGroupData.
	 */
	int moveCount = 0;
	/**
	 * Filled-star drawables; showStars uses entry i for pileImages[i], so a level of 0 to 3 is the
	 * valid range.
	 */
	int[] starDrawables = {
			R.drawable.bkgstar1s,
			R.drawable.bkgstar2s,
			R.drawable.bkgstar3s };
	SkyView skyView = null;
	boolean hasStar = false;
	boolean isAnimating = false;
	int[][] layoutGrid = new int[4][2];
	/**
	 * Maps placement slot to seat index in layoutPlayers, so frameContainers[columnOrder[0]] goes
	 * to the first X position. Both start-tournament clicks reset it to the identity order.
	 */
	int[] columnOrder = {0, 1, 2, 3};
	Animation enterAnim = null;
	Animation exitAnim = null;
	long lastTapMillis = 0L;
	boolean isFirstDeal = true;
	/**
	 * One entry per frameContainers index; postPositionUpdates only posts a position capture for a
	 * container whose entry is still 0.
	 */
	int[] cardWidths = new int[4];
	/**
	 * Rebuilt as four -1 placeholders by postPositionUpdates and by both start-tournament clicks,
	 * one per seat.
	 */
	ArrayList<Integer> positionList = new ArrayList<Integer>();
	ArrayList<Integer> redoStack = new ArrayList<Integer>();
	// maxCombo is still 0 while the instance is being built
	float ratio = maxCombo * 0.5f / 100.0f;
	/**
	 * The current user's star count from the group payload's "star" field; the tournament-end
	 * branch shows that many stars and picks the message from it.
	 */
	int pressCount = 0;
	int pendingTimerCount = 0;
	/**
	 * True from the moment the settings panel starts sliding in until a slide-out starts; every
	 * close path checks it first, so a second close does not replay the slide-out.
	 */
	boolean isBoardHidden = false;
    public static int currentState;
    static TextView maintenanceNote;
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams userContainerParams;
    GameCard gameCard;
    TextView streakLabel;
    TextView wasteLabel;
    TextView undoCountLabel;
    MagicTextView currentUsernameText;
    int screenHeight;
    public TextView firstLabel;
    public TextView secondLabel;
    MagicTextView[] playerNameViews;
    private ImageView privacyIcon;
    int errorCount = 0;
    ImageView[] foundationImages;
    /**
     * Taken from the current user's "a_f" field after the first round; a value of 3, like a star
     * count of 3, makes the tournament-end branch show codeLabel.
     */
    public static int aFlag;
    boolean isFirstRun = true;
    TextView rankLabel;
    ImageView[] stackImages;
    ImageView[] playerPlatformIcons;
    ImageView[] reserveImages;
    DisplayImageOptions imageOptions;
    /**
     * Horizontal distance, in pixels, from a view's screen X to the centred X, stored by
     * animateSlideToCenter; animateViewsOut starts its translation from this offset so the view
     * slides back by the same amount.
     */
    int dragIndex;
    Animation offOptionAnim;
    Animation onOptionAnim;
    /**
     * Set by each of the three toggle methods right before its animation starts, so the listeners
     * created there can read the icon through the activity.
     */
    ImageView currentUserImage, currentUserFlag, activeToggleIcon, currentUserCrown;
    ProgressDialog progressDialog;
    /**
     * True when the current user's group entry has "us_t" equal to 1; it picks the tour activity
     * for txtMapStatus and the request name for txtWin3Star.
     */
    boolean isUserTurn = false;
    public static String currentMessage;
    TextView scoreValueLabel;
    TextView levelLabel, timeValueLabel, hintCountLabel;
    ImageView helpIcon, soundIcon, pauseIcon;
    View divider;
    FrameLayout drawLayout;
    /**
     * Set from the rematch payload in setupRematchViews; the shown code does not read it.
     */
    int playerSide;
    TextView titleLabel, extraLabel;
    protected static boolean isInForeground;
    static TextView timerView;
    public static int selectedCategory;
    static FrameLayout upperContainer, lowerContainer;
    // --- Player identity & multiplayer room state ---
    /** User ids aligned to seat indices 0–3. */
    String[] userIds = {"", "", "", ""};
    /**
     * Reset to 0 each time startTimeLimitTimer restarts the time-limit task.
     */
    int pageCount = 0;
    /**
     * Set to 14 just before each CountdownTask starts.
     */
    int selectedItem;
    /**
     * Copied into lastTapMillis when startElapsedTimer starts.
     */
    long startTimeMillis;
    // --- UI references ---
    ImageView homeButton;
    public static Handler animHandler;
    static FrameLayout bottomOverlay;
    LinearLayout buttonRow;
    TextView comboLabel;
    String dateText, redSuitLabel;
    boolean isSoundOn, isRoundActive;
    CheckBox shareCheckBox;
    String lastTimerText;
    /**
     * Allocated as a 2x2 array in onCreate.
     */
    float[][] cardPositions;
    long lastTapTime;
    TextView freeMagicText;
    //colums count
    int[][] columnCounts;
    ImageView leftCardIcon, opponentPhoto;
    MagicTextView headline, footerText;
    Animation shakeAnim;
    Typeface boldFont;
    public TextView tutorialButton;
    /**
     * Built in onCreate with a pattern that groups digits in threes, so 1234567 formats as
     * 1,234,567 where the locale uses commas.
     */
    DecimalFormat scoreFormat;
    /**
     * onResume flushes SoundManager only when this is below 10; the shown code never changes it
     * from 100.
     */
    int animDurationValue = 100;

	/**
	 * Closes the settings panel: when it is open (isBoardHidden true), both the panel and its
	 * scroll view play slideOutAnim, whose HideViewsAnimationListener runs when the slide
	 * finishes. When it is already closed nothing happens.
	 */
	final void hideBoard() {
		if (isBoardHidden) {
			boardLayout.startAnimation(slideOutAnim);
			boardScroll.startAnimation(slideOutAnim);
			isBoardHidden = false;
		}
	}

	/**
	 * Builds chatHandler with an EmptyMessageHandler that holds this activity; onResume calls it
	 * only when the static chatHandler is null.
	 */
	private void initHandler() {
		chatHandler = new Handler(new EmptyMessageHandler(this));
	}

	/**
	 * Resets all four tournament seats and the result panel to hidden. The loop bound is
	 * columnLayouts.length, so columnImages, faceLabels, cardImages and countryFlagViews must each
	 * have at least that many entries.
	 */
	void hideResultViews() {
		for (int i = 0; i < columnLayouts.length; i++) {
			columnImages[i].setVisibility(View.INVISIBLE);
			faceLabels[i].setVisibility(View.INVISIBLE);
			// A running zoom from startZoomAnimation has fillAfter set and would keep drawing, so
			// it is cleared before the cross icon is set to GONE.
			if (cardImages[i].getAnimation() != null) {
				cardImages[i].clearAnimation();
			}

			cardImages[i].setVisibility(View.GONE);
			countryFlagViews[i].setVisibility(View.INVISIBLE);
		}

		levelValueLabel.setVisibility(View.INVISIBLE);
		timeLabel.setVisibility(View.INVISIBLE);

		scoreLabel.setVisibility(View.INVISIBLE);
		totalLabel.setVisibility(View.INVISIBLE);
		totalValueLabel.setVisibility(View.INVISIBLE);
		bonusLabel.setVisibility(View.INVISIBLE);
		bonusValueLabel.setVisibility(View.INVISIBLE);

		resultFrame.setVisibility(View.INVISIBLE);
		resultPanel.setVisibility(View.GONE);
	}

    // Scales the views from the 720x1280 reference layout to the current screen size.
    private void layoutScreen()
    	    {
    	        // Reference sizes are 720 wide and 1280 tall. With a 1080x1920 screen, a 20 px
    	        // reference margin becomes (1080*20)/720 = 30 horizontally and (1920*20)/1280 = 30
    	        // vertically; integer division rounds each value down.
    	        maxCombo=SPreferenceManager.screenWidth;
    	        screenHeight=SPreferenceManager.screenHeight;
    	        //-----------main screen---------------------------
    	        int i = (screenHeight*90) / 1280;
    	        int newWidth = (i*536)/90;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.settings_background).getLayoutParams();
    	        params.topMargin = (screenHeight*20)/1280;
    	        params.leftMargin = (maxCombo*20)/720;
    	        
    	        params = (FrameLayout.LayoutParams)cardBackIcon.getLayoutParams();
    	        params.height = (maxCombo*68)/720;
    	        params.width = (screenHeight*67)/1280;
    	        
    	        params = (FrameLayout.LayoutParams)levelText.getLayoutParams();
    	        // The negative reference left margin of -24 moves levelText left past its parent's
    	        // edge, by 36 px on a 1080-wide screen.
    	        params.setMargins((maxCombo*-24)/720, (screenHeight*415)/1280, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)hintMessageView.getLayoutParams();
    	        params.width = (maxCombo*80)/720;
    	        params.setMargins(0, (screenHeight*10)/1280, 0, 0);
    	        
        	    params = (FrameLayout.LayoutParams)bestLabel.getLayoutParams();
    	        params.height = (screenHeight*45)/1280;
    	        params.width = (maxCombo*350)/720;
    	        params.setMargins((maxCombo*281)/720, (screenHeight*315)/1280, 0, 0);
    	        
    	        // Horizontal padding is applied before the size so the 10 px reference inset
    	        // scales with the 622 px reference width.
    	        movesText.setPadding((maxCombo*10)/720, 0, (maxCombo*10)/720, 0);
    	        params = (FrameLayout.LayoutParams)movesText.getLayoutParams();
    	        params.height = (screenHeight*74)/1280;
    	        params.width = (maxCombo*622)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*70)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)bonusText.getLayoutParams();
    	        params.height = (screenHeight*75)/1280;
    	        params.width = (maxCombo*277)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*88)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)leftLabel.getLayoutParams();
    	        params.height = (screenHeight*33)/1280;
    	        params.width = (maxCombo*153)/720;
    	        params.setMargins((screenHeight*15)/720, (screenHeight*12)/1280, 0, 0);
    	        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*14)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)centerLabel.getLayoutParams();
    	        params.height = (screenHeight*33)/1280;
    	        params.width = (maxCombo*153)/720;
    	        params.setMargins((maxCombo*196)/720, (screenHeight*8)/1280, 0, 0);
    	        centerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*14)/1280);
    	        
    	        dateLabel.setPadding(0, 0, 0, (screenHeight*10)/1280);
    	        params = (FrameLayout.LayoutParams)dateLabel.getLayoutParams();
    	        params.height = (screenHeight*55)/1280;
    	        params.width = (maxCombo*122)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*30)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)previewFrame.getLayoutParams();
    	        params.height = (screenHeight*271)/1280;
    	        params.width = (maxCombo*300)/720;
    	        
    	        params = (FrameLayout.LayoutParams)leftFrame.getLayoutParams();
    	        params.height = (screenHeight*75)/1280;
    	        params.width = (maxCombo*87)/720;
    	        
    	        params = (FrameLayout.LayoutParams)bestText.getLayoutParams();
    	        params.setMargins((maxCombo*23)/720, (screenHeight*40)/1280, (maxCombo*18)/720, 0);
    	        
    	        //---------end--------------------------------------
    	        
    	        //-------Menu screen UI values----------------------
    	        FrameLayout optSoundControl = (FrameLayout)findViewById(R.id.optSoundControl);
    	        LinearLayout.LayoutParams Parameter = (LinearLayout.LayoutParams)optSoundControl.getLayoutParams();
    	        // optWidth is shared by every settings row below; on a 1080-wide screen it is
    	        // (1080*400)/720 = 600, while each row's height is 90 reference px of the screen
    	        // height.
    	        int optWidth = (maxCombo*400)/720;
    	        int optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        // Right padding leaves room for the toggle container on the row's right side;
    	        // txtSound's 50 px reference left padding leaves room for its icon.
    	        optSoundControl.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtSound = (TextView)findViewById(R.id.txtSound);
    	        txtSound.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout soundContainer = (FrameLayout)findViewById(R.id.frmOptSoundContainer);
    	        params = (FrameLayout.LayoutParams)soundContainer.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        int pad = (maxCombo*6)/720;
    	        soundContainer.setPadding(pad, (screenHeight*6)/1280, pad, (screenHeight*6)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)streakLabel.getLayoutParams();
    	        int height = (screenHeight*91)/1280;
    	        // width1 keeps the 89:91 aspect of streakLabel from its height, so at 1920 high
    	        // the height is 136 and the width (136*89)/91 = 133.
    	        int width1 = (height*89)/91;
    	        params.width = width1;
    	        params.height = height;
    	         
    	        goalLabel.setTypeface(SPreferenceManager.getTypeface());
    	        // scaleForHeight applies the same height ratio as the explicit
    	        // (screenHeight*n)/1280 formulas, returned as a float.
    	        goalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(20));
    	        int newHeight = (screenHeight*36)/1280;
    	        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)goalLabel.getLayoutParams();
    	        frameParams.height = newHeight;
    	        frameParams.width = newHeight;
    	        // Negative right and top margins push goalLabel 10 reference px beyond the right
    	        // and top edges of its frame.
    	        frameParams.rightMargin = -(maxCombo*10)/720;
    	        frameParams.topMargin = -(screenHeight*10)/1280;
    	        
    	        // Handed to postRunnable instead of being run in line, so its work is not ordered
    	        // against the layout edits that follow in this method.
    	        postRunnable(new MainUiRunnable(this));
    	        
    	        // The two images of each toggle row share one height, with the wider one at 63
    	        // reference px and the narrower at 38.
    	        ViewGroup.LayoutParams params1 = iconTopRight.getLayoutParams();
    	        params1.height = (screenHeight*38)/1280;
    	        params1.width = (maxCombo*63)/720;
    	        ViewGroup.LayoutParams params11 = iconTopLeft.getLayoutParams();
    	        params11.height = (screenHeight*38)/1280;
    	        params11.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optPush = (FrameLayout)findViewById(R.id.optPushNotification);
    	        Parameter = (LinearLayout.LayoutParams)optPush.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optPush.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtPush = (TextView)findViewById(R.id.txtPush);
    	        txtPush.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout frmOptPush = (FrameLayout)findViewById(R.id.frmOptNotificationContainer);
    	        params = (FrameLayout.LayoutParams)frmOptPush.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        int pad1 = (maxCombo*6)/720;
    	        frmOptPush.setPadding(pad1, (screenHeight*6)/1280, pad1, (screenHeight*6)/1280);
    	        
    	        ViewGroup.LayoutParams params2 = iconBottomRight.getLayoutParams();
    	        params2.height = (screenHeight*38)/1280;
    	        params2.width = (maxCombo*63)/720;
    	        params2 = iconBottomLeft.getLayoutParams();
    	        params2.height = (screenHeight*38)/1280;
    	        params2.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optMagnet = (FrameLayout)findViewById(R.id.optMagnetControl);
    	        Parameter = (LinearLayout.LayoutParams)optMagnet.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optMagnet.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtMagnet = (TextView)findViewById(R.id.txtMagnet);
    	        txtMagnet.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout frmOptMagnet = (FrameLayout)findViewById(R.id.frmOptMagnetContainer);
    	        params = (FrameLayout.LayoutParams)frmOptMagnet.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        int pad2 = (maxCombo*6)/720;
    	        frmOptMagnet.setPadding(pad2, (screenHeight*6)/1280, pad2, (screenHeight*6)/1280);
    	        
    	        ViewGroup.LayoutParams params3 = iconCenterLeft.getLayoutParams();
    	        params3.height = (screenHeight*38)/1280;
    	        params3.width = (maxCombo*63)/720;
    	        params3 = iconCenter.getLayoutParams();
    	        params3.height = (screenHeight*38)/1280;
    	        params3.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optFeedback = (FrameLayout)findViewById(R.id.optFeedback);
    	        Parameter = (LinearLayout.LayoutParams)optFeedback.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optFeedback.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtFeedback = (TextView)findViewById(R.id.txtFeedback);
    	        txtFeedback.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        // Each settings-row icon is 88x79 reference px, except imgNoti which is 77 wide.
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgFeedback).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optNoti = (FrameLayout)findViewById(R.id.optNoti);
    	        Parameter = (LinearLayout.LayoutParams)optNoti.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optNoti.setPadding(0, 0, (maxCombo*20)/720, 0);
    	        TextView txtNoti = (TextView)findViewById(R.id.txtNoti);
    	        txtNoti.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgNoti).getLayoutParams();
    	        params.width = (maxCombo*77)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        
    	        FrameLayout optHowTo = (FrameLayout)findViewById(R.id.optHowTo);
    	        Parameter = (LinearLayout.LayoutParams)optHowTo.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optHowTo.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txthowto = (TextView)findViewById(R.id.txthowto);
    	        txthowto.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgHowTo).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optRateApp = (FrameLayout)findViewById(R.id.optRateApp);
    	        Parameter = (LinearLayout.LayoutParams)optRateApp.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optRateApp.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtRateApp = (TextView)findViewById(R.id.txtRateApp);
    	        txtRateApp.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        params = (FrameLayout.LayoutParams)txtRateApp.getLayoutParams();
    	        params.width = (maxCombo*275)/720;
    	         
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgRateApp).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optViewHistory1 = (FrameLayout)findViewById(R.id.optHistory1);
    	        Parameter = (LinearLayout.LayoutParams)optViewHistory1.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optViewHistory1.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtHistory = (TextView)findViewById(R.id.txtHistory1);
    	        txtHistory.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        params = (FrameLayout.LayoutParams)txtHistory.getLayoutParams();
    	        params.width = (maxCombo*275)/720;
    	         
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgHistory1).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optPrivacyPolicy = (FrameLayout)findViewById(R.id.optPrivacyPolicy);
    	        Parameter = (LinearLayout.LayoutParams)optPrivacyPolicy.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optPrivacyPolicy.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtPrivacy = (TextView)findViewById(R.id.txtPrivacy);
    	        txtPrivacy.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgPrivacy).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optTnC = (FrameLayout)findViewById(R.id.optTnC);
    	        Parameter = (LinearLayout.LayoutParams)optTnC.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optTnC.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtTnC = (TextView)findViewById(R.id.txtTermsCondition);
    	        txtTnC.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgTermsCondition).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        // One left margin is shared by every break-line image between settings rows.
    	        int padding = (maxCombo*10)/720;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines1).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines2).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines3).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines5).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines6).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines7).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines8).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines9).getLayoutParams()).leftMargin = padding;
    	        
    	        //---------end-----------------------
    	        
    	        //--------H2H user popUp UI--------------------------
    	        FrameLayout frmUserMain = (FrameLayout)findViewById(R.id.firstFrame);
    	        params = (FrameLayout.LayoutParams) frmUserMain.getLayoutParams();
    	        newHeight = (screenHeight*573)/1280;
    	        // The H2H popup frame keeps a 720:573 aspect from its height; on a 1920-high
    	        // screen the height is 859 and the width (859*720)/573 = 1079.
    	        int newWidthBoard = (newHeight*720)/573;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*20)/1280;
    	        
    	        LinearLayout frmInnerContainer = (LinearLayout)findViewById(R.id.ContainerUsers);
    	        params = (FrameLayout.LayoutParams) frmInnerContainer.getLayoutParams();
    	        newHeight = (screenHeight*500)/1280;
    	        newWidthBoard = (newHeight*560)/500;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        
    	        LinearLayout.LayoutParams txtMsgpram =(LinearLayout.LayoutParams)findViewById(R.id.draw_msg).getLayoutParams();
    	        int txtMsgHeight=(screenHeight*40)/1280;
    	        txtMsgpram.height=txtMsgHeight;
    	        int txtMsgmarginTop=(screenHeight*50)/1280;
    	        txtMsgpram.topMargin=txtMsgmarginTop;
    	        int txtMsgBottom=(screenHeight*20)/1280;
    	        txtMsgpram.bottomMargin=txtMsgBottom;
    	        
    	        // The player picture frame keeps 181:176, and the photo inside it is square at 130
    	        // reference px.
    	        newHeight = (screenHeight*176)/1280;
    	        newWidthBoard = (newHeight*181)/176;
    	        params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*30)/1280;

    	        newHeight = (screenHeight*130)/1280;
    	        newWidthBoard = newHeight;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*12)/720;

    	        newHeight = (screenHeight*58)/1280;
    	        // Flag images keep a 58:59 aspect taken from a 58 px reference height.
    	        newWidthBoard = (newHeight*58)/59;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        params = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
    	        newHeight = (screenHeight*50)/1280;
    	        // The name label is three times as wide as it is high, 150 by 50 in reference
    	        // units.
    	        newWidthBoard = (newHeight*150)/50;
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.topMargin = (screenHeight*10)/1280;

    	        newHeight = (screenHeight*66)/1280;
    	        newWidthBoard = (newHeight*188)/66;
    	        LinearLayout.LayoutParams linearLayoutParameter = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
    	        linearLayoutParameter.height = newHeight;
    	        linearLayoutParameter.width = newWidthBoard;
    	        linearLayoutParameter.topMargin = (screenHeight*10)/1280;

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.txtCenterVS).getLayoutParams();
    	        params.bottomMargin = (screenHeight*40)/1280;


    	        //..................................second user content.........................................
    	        params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
    	        newHeight = (screenHeight*176)/1280;
    	        newWidthBoard = (newHeight*181)/176;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*20)/1280;  

    	        newHeight = (screenHeight*130)/1280;
    	        newWidthBoard = newHeight;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.leftMargin = (maxCombo*14)/720;

    	        newHeight = (screenHeight*58)/1280;
    	        newWidthBoard = (newHeight*58)/59;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.leftMargin = (maxCombo*6)/720;

    	        params = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
    	        newHeight = (screenHeight*50)/1280;
    	        newWidthBoard = (newHeight*150)/50;
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.topMargin = (screenHeight*10)/1280;

    	        newHeight = (screenHeight*66)/1280;
    	        newWidthBoard = (newHeight*188)/66;
    	        linearLayoutParameter = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
    	        linearLayoutParameter.height = newHeight;
    	        linearLayoutParameter.width = newWidthBoard;
    	        linearLayoutParameter.topMargin = (screenHeight*20)/1280;

    	        TextView timerText = (TextView)findViewById(R.id.maintimer);
    	        LinearLayout.LayoutParams timerparm = (LinearLayout.LayoutParams)timerText.getLayoutParams();
    	        timerparm.topMargin = (screenHeight*10)/1280;
    	        timerText.setPadding(0, 0, 0, (screenHeight*10)/1280);
    	        //---------------------end user popUp----------

    	        wasteLabel = (TextView)findViewById(R.id.txtImgRibbon);
    	        // txtImgRibbon is both bound to wasteLabel and sized here, and is styled again at
    	        // the end of the method under two names.
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.txtImgRibbon).getLayoutParams();
    	        i = (screenHeight*90) / 1280;
    	        newWidth = (i*536)/90;
    	        params.height = i;
    	        params.width = newWidth;
    	        params.topMargin = -((screenHeight*20)/1280);
    	        wasteLabel.setPadding(0, (screenHeight*10)/1280, 0, 0);

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.f2).getLayoutParams();
    	        i = (screenHeight*660)/1280;
    	        newWidth = (i*700)/660;
    	        params.height = i;
    	        params.width = newWidth;

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
    	        params.topMargin = (screenHeight*10)/1280;

    	        LinearLayout.LayoutParams userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_msg).getLayoutParams();
    	        userParam.bottomMargin = (screenHeight*10)/1280;
    	        userParam.setMargins((maxCombo*10)/720, 0, (maxCombo*10)/720, 0);

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_u_name).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        width1 = (height*160)/50;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)findViewById(R.id.userLeftBackground).getLayoutParams();
    	        // The background square is 140 reference px and the photo 100; the photo's left
    	        // margin is 10 percent of its own size, so 13 px on a 1280-high screen for a
    	        // 133-px image... at 1280 the photo is 100 and the margin 10.
    	        i = (screenHeight*140) / 1280;
    	        layoutParam.width = layoutParam.height = i;
    	        layoutParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_u_image).getLayoutParams();
    	        i = (screenHeight*100) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        params.leftMargin = (i*10)/100;
    	        params.topMargin = (screenHeight*12)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_u_flag).getLayoutParams();
    	        i = (screenHeight*44) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmScoreBackground).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        width1 = (height*80)/83;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.topMargin = (screenHeight*20)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmMiddleDetails).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        width1 = (height*280)/83;
    	        userParam.width = width1;
    	        // Both side margins of the middle details column come from one 20 px reference
    	        // width value.
    	        userParam.leftMargin = userParam.rightMargin = (maxCombo*20)/720;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.txtTitleVS).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.DetailsInnerContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
    	        params.topMargin = (screenHeight*10)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.ContainerPoints).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.o_p).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.bonusPointsContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_b).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.o_b).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.LastKingContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_lk).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_lk).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.RightContainer).getLayoutParams();
    	        userParam.height = (screenHeight*340)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_o_name).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        width1 = (height*160)/50;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        layoutParam = (LinearLayout.LayoutParams)findViewById(R.id.userRightBackground).getLayoutParams();
    	        i = (screenHeight*140) / 1280;
    	        layoutParam.height = layoutParam.width = i;
    	        layoutParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_o_image).getLayoutParams();
    	        i = (screenHeight*100) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        // The opponent photo's left margin is 30 percent of its size, against 10 percent
    	        // for the player's photo.
    	        params.leftMargin = (i*30)/100;
    	        params.topMargin = (screenHeight*12)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_o_flag).getLayoutParams();
    	        i = (screenHeight*44) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmScoreBackground2).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        width1 = (height*80)/83;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.topMargin = (screenHeight*20)/1280;
    	        userParam = (LinearLayout.LayoutParams)firstLabel.getLayoutParams();
    	        height = (screenHeight*75)/1280;
    	        width1 = (height*239)/75;
    	        userParam.height = height;
    	        userParam = (LinearLayout.LayoutParams)secondLabel.getLayoutParams();
    	        height = (screenHeight*75)/1280;
    	        width1 = (height*239)/75;
    	        userParam.height = height;

    	        //containing tournament Title
    	        TextView tournamenttitle=(TextView)findViewById(R.id.imgRibbonTournament);
    	        RelativeLayout.LayoutParams tournamentTitlePram=(RelativeLayout.LayoutParams) tournamenttitle.getLayoutParams();
    	        int tournamentTitleHeight=(screenHeight*133)/1280;
    	        // The tournament title keeps 532:133, so at 1280 high it is 133 by 532 with a 70
    	        // px top margin.
    	        int totitleWidth=(tournamentTitleHeight*532)/133;
    	        tournamentTitlePram.height=tournamentTitleHeight;
    	        tournamentTitlePram.width=totitleWidth;
    	        tournamentTitlePram.topMargin=(screenHeight*70)/1280;
    	        tournamenttitle.setPadding(0, (screenHeight*12)/1280, 0, 0);
    	        tournamenttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*40)/1280);
    	        tournamenttitle.setTypeface(SPreferenceManager.getTypeface());
    	        String tlabel="Tournament";
    	        // tlabel keeps its default when the tournamentStrings lookup throws. When the
    	        // lookup returns null, toUpperCase throws inside the second try, which is caught
    	        // and leaves the view's text unchanged.
    	        try
    	        { 
    	            tlabel=SPreferenceManager.tournamentStrings.get("1");
    	        }
    	        catch(Exception e)
    	        {
    	             
    	        }
    	        try
    	        {
    	            tournamenttitle.setText(tlabel.toUpperCase());
    	        }
    	        catch(Exception e)
    	        {
    	        	e.printStackTrace();
    	        }
    	        // The four tournament seat containers are sized identically at 214 reference px
    	        // high with a 153:214 aspect, each with a 10 px reference right margin.
    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user1Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser1)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        TextView userNameText = (TextView) findViewById(R.id.txtUsername1);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag1)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user2Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser2)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername2);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag2)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user3Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser3)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername3);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag3)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user4Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser4)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername4);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag4)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        
    	        TextView label1=(TextView)findViewById(R.id.txtAnimatingTimer);
    	        RelativeLayout.LayoutParams txtLabelparam = (RelativeLayout.LayoutParams)label1.getLayoutParams();
    	        i = (screenHeight*160)/1280;
    	        txtLabelparam.height = txtLabelparam.width = i;
    	        txtLabelparam.bottomMargin = (screenHeight*200)/1280;
    	        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*100)/1280);
    	        label1.setTypeface(SPreferenceManager.getTypeface());

    	        label1=(TextView)findViewById(R.id.txtNote);
    	        txtLabelparam = (RelativeLayout.LayoutParams)label1.getLayoutParams();
    	        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*34)/1280);
    	        label1.setTypeface(SPreferenceManager.getTypeface());

    	        // userContainerParams.topMargin becomes screenHeight/60, which is 21 at 1280 high
    	        // and 32 at 1920.
    	        userContainerParams = (FrameLayout.LayoutParams)findViewById(R.id.frmUserContainer).getLayoutParams();
    	        FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams)frameContainers[0].getLayoutParams();
    	        // Every player container is 158 reference px high with a 133:158 aspect. Each
    	        // dummy layout receives the very same LayoutParams object as its container, so
    	        // later changes to one object's fields reach both views.
    	        height = (screenHeight*158)/1280;
    	        width1 = (height*133)/158;
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        userContainerParams.topMargin = screenHeight/60;
    	        frameContainers[0].setVisibility(View.INVISIBLE);
    	        dummyLayouts[0].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)frameContainers[1].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        frameContainers[1].setVisibility(View.INVISIBLE);
    	        dummyLayouts[1].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)frameContainers[2].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        frameContainers[2].setVisibility(View.INVISIBLE);
    	        dummyLayouts[2].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)frameContainers[3].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        dummyLayouts[3].setLayoutParams(containerParam);
    	        frameContainers[3].setVisibility(View.INVISIBLE);
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserImage).getLayoutParams();
    	        i = (screenHeight*82) / 1280;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        // Photo margins are fractions of the container size rather than of the screen, so
    	        // they stay aligned with the frame art; containerParam here is
    	        // frameContainers[3]'s, and all four containers share the same size.
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage3).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage4).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserLevel).getLayoutParams();
    	        i = (screenHeight*40)/1280;
    	        int levelScoreWidth=(i*30)/36;
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel3).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel4).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserFlag).getLayoutParams();
    	        int flagSize=(screenHeight*38)/1280;
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        // fms is 17/35 of the flag size; a 38 px flag gives (38*17)/35 = 18.
    	        int fms=(flagSize*17)/35;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*15)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag3).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag4).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_currscoreContainer).getLayoutParams();
    	        // The current user's score box is sized from the screen height, while the opponent
    	        // boxes below are sized as fractions of the container: 25/158 of its height and
    	        // 50/133 of its width.
    	        i = (screenHeight*25)/1280;
    	        int scoreWidth=(i*50)/25;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer).getLayoutParams();
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer3).getLayoutParams();
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer4).getLayoutParams();
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	       
    	        LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_currUserStatus).getLayoutParams();
    	        i = (screenHeight*18)/1280;
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	        
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	         
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus3).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	         
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus4).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	       
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.txt_currUserScore).getLayoutParams();
    	        // Division happens before the doubling, so at 1280 high the width is 16*32/16 =
    	        // 32, while at 1000 high (1000*16)/1280 = 12 and the width is 24.
    	        int scoreTextWidth=(screenHeight*16)/1280*32/16;
    	        linearLayoutParam.width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore).getLayoutParams()).width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore3).getLayoutParams()).width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore4).getLayoutParams()).width = scoreTextWidth;
    	        
    	        MagicTextView userNameView = (MagicTextView)findViewById(R.id.txt_currUsername);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        // Name labels are 24 reference px high with an 88:24 aspect, and the left margin
    	        // is 16/88 of that width.
    	        int nameHeight = (screenHeight*24)/1280;
    	        int nameWidth = (nameHeight*88)/24;
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        int nameLeftMargin = (nameWidth*16)/88;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.tf, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.tf, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername3);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.tf, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername4);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.tf, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        // The whole status-label block is one try, so an exception at any step leaves the
    	        // remaining labels unstyled. Only the first label's length lookup has its own
    	        // fallback of 0; for the other three a null string throws at length() and ends the
    	        // block.
    	        try
    	        {
    	            TextView stuckLabel = (TextView)findViewById(R.id.imgStuck);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            int stuckHeight = (screenHeight*40)/1280;
    	            int stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.playStrings.get("0"));
    	            int stuckLength;
    	            try
    	            {
    	                stuckLength=SPreferenceManager.playStrings.get("0").length();
    	            }
    	            catch(Exception e)
    	            {
    	            	e.printStackTrace();
    	            	stuckLength=0;
    	            }
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            // A label longer than five characters drops from 20 to 18 reference px, so a
    	            // six-character label on a 1280-high screen shows at 18 px.
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.tf);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck2);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.playStrings.get("0"));
    	            stuckLength=SPreferenceManager.playStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.tf);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck3);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.playStrings.get("0"));
    	            stuckLength=SPreferenceManager.playStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.tf);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck4);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.playStrings.get("0"));
    	            stuckLength=SPreferenceManager.playStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.tf);
    	        }
    	        catch(Exception e)
    	        {
    	            e.printStackTrace();
    	        }
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.curUserContainer).getLayoutParams();
    	        i = (screenHeight*180)/1280;
    	        newWidth = (i*198)/180;
    	        params.height =i ;
    	        params.width = newWidth;
    	        // The current-user container sits screenHeight/7 from the top, which is 182 px at
    	        // 1280 high.
    	        params.topMargin = screenHeight/7;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserImage).getLayoutParams();
    	        relativeLayoutParam.leftMargin = (newWidth*41)/198;
    	        relativeLayoutParam.topMargin = (screenHeight*38)/1280;
    	        int height1 = (screenHeight*116)/1280;
    	        int width2 = (height1*117)/116;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserFlag).getLayoutParams();
    	        height1 = (screenHeight*46)/1280;
    	        width2 = (height1*45)/46;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.rightMargin = (newWidth*26)/198;
    	        relativeLayoutParam.topMargin = (screenHeight*24)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserCrown).getLayoutParams();
    	        relativeLayoutParam.height = relativeLayoutParam.width = (screenHeight*46)/1280;
    	        relativeLayoutParam.leftMargin = (maxCombo*16)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*13)/1280;
    	         
    	        // A negative bottom margin lets the user name extend 10 reference px below the
    	        // container.
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)currentUsernameText.getLayoutParams();
    	        relativeLayoutParam.bottomMargin = (screenHeight*-10)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.imgHomeButton).getLayoutParams();
    	        i = (screenHeight*91)/1280;
    	        int i5 = (i*91)/89;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i5;
    	        relativeLayoutParam.topMargin = (screenHeight*10)/1280;
    	        relativeLayoutParam.leftMargin = (maxCombo*10)/720;

    	        RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)messageView.getLayoutParams();
    	        // The negative top margin lifts messageView by 15 reference px relative to where
    	        // its RelativeLayout rule places it.
    	        int topMargin = -(screenHeight*15)/1280;
    	        params33.topMargin = topMargin;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)menuLayout.getLayoutParams();
    	        i = (screenHeight*170)/1280;
    	        i5 = (i*400)/170;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i5;
    	        relativeLayoutParam.topMargin = (screenHeight*240)/1280;
    	        
    	        // The middle star is drawn larger than the two outer ones, 132 reference px
    	        // against 113.
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[1].getLayoutParams();
    	        height1 = (screenHeight*132)/1280;
    	        width2 = (height1*137)/132;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[0].getLayoutParams();
    	        height1 = (screenHeight*113)/1280;
    	        width2 = (height1*114)/113;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*20)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*40)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[2].getLayoutParams();
    	        height1 = (screenHeight*113)/1280;
    	        width2 = (height1*114)/113;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*20)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*40)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)codeLabel.getLayoutParams();
    	        height1 = (screenHeight*324)/1280;
    	        width2 = (height1*329)/324;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*30)/720;

    	        codeLabel.setTypeface(SPreferenceManager.getTypeface());
    	        try
    	        {
    	            // messageStrings key "19" holds a template whose "<m>" is replaced with 1; a
    	            // missing key makes replace throw, and the English fallback text is shown
    	            // instead.
    	            codeLabel.setText(SPreferenceManager.messageStrings.get("19").replace("<m>", "1"));
    	        }
    	        catch(Exception e)
    	        {
    	            codeLabel.setText("You get 1 magic free!...");
    	            e.printStackTrace();
    	        }
    	        
    	        // wasteLabel is the ribbon text; it gets its typeface and size here and the same
    	        // 28 px size again further down under the name dr1.
    	        wasteLabel.setTypeface(SPreferenceManager.getTypeface());
    	        wasteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(28));
    	        wasteLabel.setText(SPreferenceManager.playStrings.get("4"));
    	        maintenanceNote.setTypeface(SPreferenceManager.getTypeface());
    	        maintenanceNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(22));
    	        TextView vsTextLabel=(TextView)findViewById(R.id.txtTitleVS);
    	        vsTextLabel.setTypeface(SPreferenceManager.getTypeface());
    	        // txtTitleVS is styled again further down with scaleForHeight(28). That later size is the
    	        // one that stays.
    	        vsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(26));
    	        levelText.setTypeface(SPreferenceManager.getTypeface());
    	        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        // levelText, bonusText and movesText start hidden; startElapsedTimer is where
    	        // movesText becomes visible.
    	        levelText.setVisibility(View.INVISIBLE);
    	        hintMessageView.setTypeface(SPreferenceManager.getTypeface());
    	        hintMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(12));
    	         
    	        bestLabel.setTypeface(SPreferenceManager.getTypeface());
    	        bestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(17));
    	        bestText.setTypeface(SPreferenceManager.getTypeface());
    	        bestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        bonusText.setTypeface(SPreferenceManager.getTypeface());
    	        bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(22));
    	        bonusText.setVisibility(View.INVISIBLE);
    	        firstLabel.setTypeface(SPreferenceManager.getTypeface());
    	        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(22));
    	        secondLabel.setTypeface(SPreferenceManager.getTypeface());
    	        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(22));
    	         
    	        movesText.setTypeface(SPreferenceManager.getTypeface());
    	        movesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(20));
    	        movesText.setVisibility(View.INVISIBLE);
    	        dateLabel.setTypeface(SPreferenceManager.getTypeface());
    	        dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	       
    	        TextView msgTxtSelf=(TextView)findViewById(R.id.r_msg);
        	    msgTxtSelf.setTypeface(SPreferenceManager.getTypeface());
    	        msgTxtSelf.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView rUScore=(TextView)findViewById(R.id.r_u_score);
    	        rUScore.setTypeface(SPreferenceManager.getTypeface());
    	        rUScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(26));
    	        
    	        TextView rOScore=(TextView)findViewById(R.id.r_o_score);
    	        rOScore.setTypeface(SPreferenceManager.getTypeface());
    	        rOScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(26));
    	        
    	        TextView  uplbl=(TextView)findViewById(R.id.u_p);
    	        uplbl.setTypeface(SPreferenceManager.getTypeface());
    	        uplbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView pointslbl=(TextView)findViewById(R.id.points);
    	        pointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        // playStrings keys 44, 45 and 46 label the points, bonus and last-king rows of the
    	        // rematch result.
    	        pointslbl.setText(SPreferenceManager.playStrings.get("44"));
    	        pointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView opointslbl=(TextView)findViewById(R.id.o_p);
    	        opointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        opointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView msgpointslbl=(TextView)findViewById(R.id.msg_point);
    	        msgpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        msgpointslbl.setText(SPreferenceManager.messageStrings.get("17"));
    	        msgpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(16));
    	        
    	        TextView bpointslbl=(TextView)findViewById(R.id.u_b);
    	        bpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        bpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView bpointslbl1=(TextView)findViewById(R.id.bonus);
    	        bpointslbl1.setTypeface(SPreferenceManager.getTypeface());
    	        bpointslbl1.setText(SPreferenceManager.playStrings.get("45"));
    	        bpointslbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView obpointslbl=(TextView)findViewById(R.id.o_b);
    	        obpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        obpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView msgbonuslbl=(TextView)findViewById(R.id.msg_bonus);
    	        msgbonuslbl.setTypeface(SPreferenceManager.getTypeface());
    	        msgbonuslbl.setText(SPreferenceManager.messageStrings.get("18"));
    	        msgbonuslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(14));
    	        
    	        TextView ulklbl=(TextView)findViewById(R.id.u_lk);
    	        ulklbl.setTypeface(SPreferenceManager.getTypeface());
    	        ulklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView lklbl=(TextView)findViewById(R.id.lastking);
    	        lklbl.setTypeface(SPreferenceManager.getTypeface());
    	        lklbl.setText(SPreferenceManager.playStrings.get("46"));
    	        lklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView olklbl=(TextView)findViewById(R.id.o_lk);
    	        olklbl.setTypeface(SPreferenceManager.getTypeface());
    	        olklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView msglklbl=(TextView)findViewById(R.id.msg_lastking);
    	        msglklbl.setTypeface(SPreferenceManager.getTypeface());
    	        // The last-king message reads the same messageStrings key as codeLabel's template,
    	        // but here it is shown without any "<m>" replacement.
    	        msglklbl.setText(SPreferenceManager.messageStrings.get("19"));
    	        msglklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(14));
    	        
    	        TextView rematchlbl=(TextView)findViewById(R.id.rematchtime);
    	        rematchlbl.setTypeface(SPreferenceManager.getTypeface());
    	        rematchlbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(26));
    	        
    	        TextView dr1=(TextView)findViewById(R.id.txtImgRibbon);
    	        dr1.setTypeface(SPreferenceManager.getTypeface());
    	        dr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(28));
    	        
    	        TextView drawmsg=(TextView)findViewById(R.id.draw_msg);
    	        drawmsg.setTypeface(SPreferenceManager.getTypeface());
    	        drawmsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(28));
    	        
    	        TextView vs=(TextView)findViewById(R.id.txtTitleVS);
    	        vs.setTypeface(SPreferenceManager.getTypeface());
    	        vs.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(28));

    	        TextView h2h2_coin=(TextView)findViewById(R.id.h2h2_coin);
    	        h2h2_coin.setTypeface(SPreferenceManager.getTypeface());
    	        h2h2_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView h2h2_ocoin=(TextView)findViewById(R.id.h2h2_ocoin);
    	        h2h2_ocoin.setTypeface(SPreferenceManager.getTypeface());
    	        h2h2_ocoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        TextView maintimer=(TextView)findViewById(R.id.maintimer);
    	        maintimer.setTypeface(SPreferenceManager.getTypeface());
    	        maintimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
    	        
    	        ((MagicTextView)findViewById(R.id.main_pname)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        ((MagicTextView)findViewById(R.id.main_oname)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        
    	        // The winner message gets the largest size on the screen, 36 reference px.
    	        undoCountLabel.setTypeface(SPreferenceManager.getTypeface());
    	        undoCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(36));
    	        
    	        TextView txtSoundLabel=(TextView)findViewById(R.id.txtSound);
    	        // Every settings row label gets the same typeface and a scaleForHeight(30) size, so the
    	        // rows stay visually uniform.
    	        txtSoundLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtSoundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtPushLabel=(TextView)findViewById(R.id.txtPush);
    	        txtPushLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtPushLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtMagnetLabel=(TextView)findViewById(R.id.txtMagnet);
    	        txtMagnetLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtMagnetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtFeedbackLabel=(TextView)findViewById(R.id.txtFeedback);
    	        txtFeedbackLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtFeedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txthowtoLabel=(TextView)findViewById(R.id.txthowto);
    	        txthowtoLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txthowtoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtRateAppLabel=(TextView)findViewById(R.id.txtRateApp);
    	        txtRateAppLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtRateAppLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtPrivacyLabel=(TextView)findViewById(R.id.txtPrivacy);
    	        txtPrivacyLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtPrivacyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	        TextView txtTermsCondition=(TextView)findViewById(R.id.txtTermsCondition);
    	        txtTermsCondition.setTypeface(SPreferenceManager.getTypeface());
    	        txtTermsCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30));
    	}

    /**
     * Binds the settings panel's rows, icons and toggle images to this click listener, loads the
     * slide-in and slide-out animations, applies the stored magnet, push and sound settings, and
     * leaves the panel hidden. The toggles run at this point, so opening the screen also sends one
     * magnetStatus request.
     */
    private void initSettingsViews() {

        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        closeButton.setOnClickListener(this);

        leftPanel = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
        leftPanel.setOnClickListener(this);

        centerPanel = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
        centerPanel.setOnClickListener(this);

        rightPanel = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
        rightPanel.setOnClickListener(this);

        iconTop = (ImageView) findViewById(R.id.imgFeedback);
        iconMiddle = (ImageView) findViewById(R.id.imgHowTo);
        iconBottom = (ImageView) findViewById(R.id.imgNoti);

        iconMiddleLeft = (ImageView) findViewById(R.id.imgRateApp);
        iconTopCenter = (ImageView) findViewById(R.id.imgTermsCondition);
        privacyIcon = (ImageView) findViewById(R.id.imgPrivacy);

        iconTop.setOnClickListener(this);
        iconMiddle.setOnClickListener(this);
        iconBottom.setOnClickListener(this);

        iconMiddleLeft.setOnClickListener(this);
        iconTopCenter.setOnClickListener(this);
        privacyIcon.setOnClickListener(this);

        boardScroll = (ScrollView) findViewById(R.id.scrlSettings);
        boardLayout = (RelativeLayout) findViewById(R.id.frmSettings);
        iconTopLeft = (ImageView) findViewById(R.id.optSoundControlBtn);
        iconTopRight = (ImageView) findViewById(R.id.optSoundControlBack);
        iconBottomLeft = (ImageView) findViewById(R.id.optPushNotificationBtn);
        iconCenter = (ImageView) findViewById(R.id.optMagnetControlBtn);
        iconCenterLeft = (ImageView) findViewById(R.id.optMagnetControlBack);
        iconBottomRight = (ImageView) findViewById(R.id.optPushNotificationBack);

        iconCenter.setOnClickListener(this);
        iconCenterLeft.setOnClickListener(this);

        // Both slides are loaded once and reused by every open and close of the panel;
        // slideOutAnim gets its hide listener at the end of this method.
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.settings_translate);

        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.settings_translate_out);

        iconTopLeft.setOnClickListener(this);
        iconTopRight.setOnClickListener(this);
        iconBottomLeft.setOnClickListener(this);
        iconBottomRight.setOnClickListener(this);

        boardLayout.setOnClickListener(this);

        // The three toggle methods write the value back to SPreferenceManager and set the matching
        // Dashboard_Activity flag to its inverse, so calling them here syncs both the flags and
        // the dot images with storage.
        boolean isMagnetOn = SPreferenceManager.isMagnetControlOn();
        boolean push = SPreferenceManager.isPushNotificationOn();
        boolean sound = SPreferenceManager.isSoundControlOn();
        toggleMagnetOption(isMagnetOn);
        toggleMusicOption(push);
        toggleSoundOption(sound);

        // The panel starts GONE; the optSettings click makes it VISIBLE before sliding it in.
        boardLayout.setVisibility(View.GONE);
        boardScroll.setVisibility(View.GONE);
        slideOutAnim.setAnimationListener(new HideViewsAnimationListener(this));
    }

    /**
     * Redraws the three dot images from the Dashboard_Activity flags: a false flag shows green
     * dots and a true flag shows white dots. The toggle methods keep each flag as the inverse of
     * its stored setting, so an enabled option shows green.
     */
    final void updateDotIcons() {

        if (!Dashboard_Activity.soundOn) {
            iconTopRight.setImageResource(R.drawable.green_dots);
        } else {
            iconTopRight.setImageResource(R.drawable.white_dots);
        }
        if (!Dashboard_Activity.pushOn) {
            iconBottomRight.setImageResource(R.drawable.green_dots);
        } else {
            iconBottomRight.setImageResource(R.drawable.white_dots);
        }

        if (!Dashboard_Activity.magnetOn) {
            iconCenterLeft.setImageResource(R.drawable.green_dots);
        } else {
            iconCenterLeft.setImageResource(R.drawable.white_dots);
        }
    }

    /**
     * DisconnectDialogTask runs on the UI thread, so this method can be called from a socket or
     * timer thread.
     */
    final void showDisconnectDialog() {

        runOnUiThread(new DisconnectDialogTask(this));
    }

    /**
     * Posts a MessageDispatchTask one second later. The new Handler binds to the calling thread's
     * Looper, so the caller must be on a thread that has one, normally the UI thread. The task's
     * constructor takes cancellable before extraKey and extraValue.
     */
    final void postMessageDelayed(String title, String message, String positiveLabel, String negativeLabel,
                                  String extraKey, String extraValue, boolean cancellable) {
        new Handler().postDelayed(new MessageDispatchTask(this, title, message, positiveLabel, negativeLabel,
                cancellable, extraKey, extraValue), 1000);
    }

    /**
     * Fills seats 0 and 1 of the player containers from GameSession: images, platform icons and
     * shortened names. Any exception, such as a null GameSession string, is logged and skips the
     * remaining steps, including the reset of isRequestSent.
     */
    final void setUserProfileData() {
        try {

            centerLabel.setText(SPreferenceManager.headingStrings.get("4"));

            levelText.setText(SPreferenceManager.dashboardStrings.get("1"));

            // Relative image paths are prefixed with the image server URL
            if (!GameSession.lastMessage.contains("https")) {
                GameSession.lastMessage = AdManager.imagesUrl + GameSession.lastMessage;
            }
            ImageLoader.getInstance().displayImage(GameSession.lastMessage, stackImages[0], imageOptions);
            ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl, foundationImages[0], imageOptions);
            ImageLoader.getInstance().displayImage(GameSession.language, reserveImages[0], imageOptions);
            ImageLoader.getInstance().displayImage(GameSession.gender, stackImages[1], imageOptions);
            ImageLoader.getInstance().displayImage(GameSession.opponentFlagUrl, foundationImages[1], imageOptions);
            ImageLoader.getInstance().displayImage(GameSession.email, reserveImages[1], imageOptions);

            // Device type "android" and "FB" get their own online icons; any other value, null
            // excepted, gets the iOS icon.
            if (GameSession.playerDeviceType.equals("android")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.playerDeviceType.equals("FB")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
            }
            if (GameSession.opponentDeviceType.equals("android")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.opponentDeviceType.equals("FB")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
            }
            playerNameViews[0].setText(shortenName(GameSession.playerName));
            playerNameViews[1].setText(shortenName(GameSession.friendsList));
            GameSession.isRequestSent = false;
        } catch (Exception e) {
            Logger.debug("MainActivity", "setUserProfileData == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Binds the tournament result layout: three stars, four seats made of container, cross icon,
     * photo, flag, name, status text and progress bar, and the labels of the tournament result
     * panel. Every per-seat array has four entries, indexed the same way as columnLayouts.
     */
    private void initTournamentViews() {

        firstLabel = (TextView) findViewById(R.id.txtMapStatus);
        secondLabel = (TextView) findViewById(R.id.txtWin3Star);
        secondLabel.setOnClickListener(this);
        firstLabel.setOnClickListener(this);

        pileImages = new ImageView[3];

        pileImages[0] = (ImageView) findViewById(R.id.star1);
        pileImages[1] = (ImageView) findViewById(R.id.star2);
        pileImages[2] = (ImageView) findViewById(R.id.star3);

        progressBars = new ProgressBar[4];
        columnLayouts = new RelativeLayout[4];
        resultTexts = new TextView[4];
        cardImages = new ImageView[4];
        columnImages = new ImageView[4];
        countryFlagViews = new ImageView[4];
        faceLabels = new TextView[4];
        loseOverlays = new FrameLayout[4];
        matchLayout = (RelativeLayout) findViewById(R.id.tournamentLayout);
        loseOverlays[0] = (FrameLayout) findViewById(R.id.tempfrm1);
        loseOverlays[1] = (FrameLayout) findViewById(R.id.tempfrm2);
        loseOverlays[2] = (FrameLayout) findViewById(R.id.tempfrm3);
        loseOverlays[3] = (FrameLayout) findViewById(R.id.tempfrm4);
        columnLayouts[0] = (RelativeLayout) findViewById(R.id.user1Container);
        columnLayouts[1] = (RelativeLayout) findViewById(R.id.user2Container);
        columnLayouts[2] = (RelativeLayout) findViewById(R.id.user3Container);
        columnLayouts[3] = (RelativeLayout) findViewById(R.id.user4Container);
        cardImages[0] = (ImageView) findViewById(R.id.imgCrossIcon1);
        cardImages[1] = (ImageView) findViewById(R.id.imgCrossIcon2);
        cardImages[2] = (ImageView) findViewById(R.id.imgCrossIcon3);
        cardImages[3] = (ImageView) findViewById(R.id.imgCrossIcon4);
        columnImages[0] = (ImageView) findViewById(R.id.imgUser1);
        columnImages[1] = (ImageView) findViewById(R.id.imgUser2);
        columnImages[2] = (ImageView) findViewById(R.id.imgUser3);
        columnImages[3] = (ImageView) findViewById(R.id.imgUser4);
        countryFlagViews[0] = (ImageView) findViewById(R.id.imgUserCountryFlag1);
        countryFlagViews[1] = (ImageView) findViewById(R.id.imgUserCountryFlag2);
        countryFlagViews[2] = (ImageView) findViewById(R.id.imgUserCountryFlag3);
        countryFlagViews[3] = (ImageView) findViewById(R.id.imgUserCountryFlag4);
        faceLabels[0] = (TextView) findViewById(R.id.txtUsername1);
        faceLabels[1] = (TextView) findViewById(R.id.txtUsername2);
        faceLabels[2] = (TextView) findViewById(R.id.txtUsername3);

        faceLabels[3] = (TextView) findViewById(R.id.txtUsername4);

        resultTexts[0] = (TextView) findViewById(R.id.imgStuck);
        resultTexts[1] = (TextView) findViewById(R.id.imgStuck2);
        resultTexts[2] = (TextView) findViewById(R.id.imgStuck3);
        resultTexts[3] = (TextView) findViewById(R.id.imgStuck4);


        progressBars[0] = (ProgressBar) findViewById(R.id.p1);
        progressBars[1] = (ProgressBar) findViewById(R.id.p2);
        progressBars[2] = (ProgressBar) findViewById(R.id.p3);
        progressBars[3] = (ProgressBar) findViewById(R.id.p4);

        rankLabel = (TextView) findViewById(R.id.txtRoundStatus);
        rankLabel.setVisibility(View.INVISIBLE);
        statusText2 = (TextView) findViewById(R.id.txtAnimatingTimer);
        statusText2.setVisibility(View.GONE);

        // Status texts start GONE; handleGroupData hides them again on every payload.
        for (int loopCounter = 0; loopCounter < 4; loopCounter++) {
            resultTexts[loopCounter].setVisibility(View.GONE);
        }
        progressLabel = (TextView) findViewById(R.id.txtStartNewTournament);
        progressLabel.setOnClickListener(this);

        progressLabel.setText(SPreferenceManager.messageStrings.get("49"));
        levelValueLabel = (TextView) findViewById(R.id.lbl_tournament_wins);
        levelValueLabel.setText(SPreferenceManager.messageStrings.get("4")+" :");
        timeLabel = (TextView) findViewById(R.id.txt_tournament_wins);
        scoreLabel = (TextView) findViewById(R.id.lbl_coins_added);
        scoreLabel.setText(SPreferenceManager.marathonResultStrings.get("7")+" :");
        totalLabel = (TextView) findViewById(R.id.txt_coin_added);
        totalValueLabel = (TextView) findViewById(R.id.lbl_magic_added);
        totalValueLabel.setText(SPreferenceManager.marathonResultStrings.get("25")+" :");
        bonusLabel = (TextView) findViewById(R.id.txt_magic_added);
        bonusValueLabel = (TextView) findViewById(R.id.lbl_msg1);
        bonusValueLabel.setText(SPreferenceManager.marathonResultStrings.get("8"));
        resultFrame = (FrameLayout) findViewById(R.id.tournament_startgame);
        resultPanel = (LinearLayout) findViewById(R.id.ShareContainer);
    }

    /**
     * Adds up getLeft() from the view through each ancestor until the parent is the root view,
     * whose own offset is not added. A view at left 10 in a parent at left 30 whose parent is the
     * root gives 40.
     */
    int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }

    /**
     * Formats whole minutes and seconds, dropping hours: 3725 seconds gives 62 % 60 = 02 and 3725
     * % 60 = 05, so "02:05".
     */
    public static String formatTime(long seconds) {
        return String.format("%02d", ((seconds / 60) % 60)) + ":" + String.format("%02d", (seconds % 60));
    }


    /**
     * Places a view at x and, when adjustLayoutTop is set, sets its top margin from a bottom-up y:
     * screenHeight - y - height + height*24/264. With a 1280-high screen, y 0 and a 264-px view
     * this gives 1280 - 264 + 24 = 1040. Only RelativeLayout, FrameLayout and LinearLayout parents
     * are handled.
     */
    private void positionView(View view, float x, float y, boolean adjustLayoutTop) {
        int dashLayoutHeight = SPreferenceManager.screenHeight;

        if (view.getParent() instanceof RelativeLayout) {
            int height = view.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The offset is 24/264 of the view's height, so a 132-px view is shifted by 12 px.
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getMeasuredHeight() + offset;
            }

            // For a RelativeLayout parent the same top margin is copied into bottomOverlayParams.
            this.bottomOverlayParams.topMargin = layoutParams.topMargin;
        } else if (view.getParent() instanceof FrameLayout) {
            int height = view.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getHeight() + offset;
            }
        } else if (view.getParent() instanceof LinearLayout) {
            int height = view.getHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getHeight() + offset;
            }
        } else {
            // Any other parent type throws instead of guessing a LayoutParams class.
            throw new UnsupportedOperationException();
        }

        // Every placement ends with a position capture pass; containers whose cardWidths entry is
        // already set are skipped there.
        this.postPositionUpdates(0x1);
    }

    /**
     * Switches the magnet option. An enabled argument plays the off animation, sets
     * Dashboard_Activity.magnetOn to false and sends flag "on"; a disabled one plays the on
     * animation, sets the flag to true and sends "false". The argument is stored as given in both
     * branches, and JSON errors are only printed.
     */
    private void toggleMagnetOption(boolean enabled) {
        activeToggleIcon = iconCenterLeft;
        if (enabled) {
            offOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
            iconCenter.startAnimation(offOptionAnim);
            Dashboard_Activity.magnetOn = false;
            SPreferenceManager.setMagnetControl(enabled);
            offOptionAnim.setAnimationListener(new GreenDotsAnimationListener(this));
            // Report the new magnet state to the server
            try {
                JSONObject data = new JSONObject();
                data.put("flag", "on");
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "magnetStatus");
                new JSONArray().put(request);
                // The request goes out as {"data":{"flag":...},"en":"magnetStatus"} on the "req"
                // channel; the JSONArray built just before it is not sent.
                ServerConnector.emitEvent("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
            iconCenter.startAnimation(onOptionAnim);
            Dashboard_Activity.magnetOn = true;
            SPreferenceManager.setMagnetControl(enabled);
            onOptionAnim.setAnimationListener(new DotsAnimationListener2(this));
            try {
                JSONObject data = new JSONObject();
                data.put("flag", "false");
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "magnetStatus");
                new JSONArray().put(request);
                ServerConnector.emitEvent("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs animateViewIn on every view in views, then slides view back from the dragIndex offset
     * to its place over half the duration, keeping the end position through fillAfter. A null
     * entry is not a RelativeLayout, so it only shows the toast.
     */
    private void animateViewsOut(View[] views, View view, int duration) {
        for (int index = 0; index < views.length; index++) {
            this.animateViewIn(views[index], duration);
        }

        // The translation starts at dragIndex and ends at 0; with a dragIndex of 210 the view
        // moves 210 px back toward its laid-out position.
        TranslateAnimation animation = new TranslateAnimation(((float) this.dragIndex), 0f, 0f, 0f);
        animation.setDuration(duration / 2);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Fades a RelativeLayout in while sliding it up from 450 px below its place, eased by a
     * DecelerateInterpolator. fillAfter is false, so the view ends at its laid-out position with
     * full alpha. Other view types only get a toast.
     */
    private void animateViewIn(View viewIn, int duration) {
        if (viewIn instanceof RelativeLayout) {
            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(false);
            animSet.setInterpolator(new DecelerateInterpolator(1.9f));

            AlphaAnimation animFadeIn = new AlphaAnimation(0f, 1f);
            animFadeIn.setDuration(duration);
            animFadeIn.setFillAfter(false);

            animSet.addAnimation(animFadeIn);

            TranslateAnimation animSlide = new TranslateAnimation(0.0f, 0.0f, 450f,
                    0.0f);
            animSlide.setDuration(duration);
            animSlide.setFillAfter(false);

            animSet.addAnimation(animSlide);

            animSet.setAnimationListener(new ViewFadeInListener(this));

            // The view must be VISIBLE before the animation starts, otherwise the fade would run
            // on a hidden view.
            viewIn.setVisibility(View.VISIBLE);
            viewIn.startAnimation(animSet);
        } else {
            Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fades a RelativeLayout out while sliding it 450 px upward, both starting after 150 ms.
     * fillAfter is false, so HideViewAnimationListener, which receives the view, handles its state
     * once the set ends. Other view types only get a toast.
     */
    private void animateViewOut(View viewOut, int duration) {
        if (viewOut instanceof RelativeLayout) {
            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(false);
            animSet.setInterpolator(new DecelerateInterpolator(1.9f));

            AlphaAnimation animFadeOut = new AlphaAnimation(1f, 0f);
            animFadeOut.setDuration(duration);
            animFadeOut.setFillAfter(false);
            animFadeOut.setStartOffset(150);

            animSet.addAnimation(animFadeOut);

            TranslateAnimation animSlide = new TranslateAnimation(0.0f, 0.0f, 0.0f, -450.0f);
            animSlide.setDuration(duration);
            animSlide.setFillAfter(false);
            animSlide.setStartOffset(150);

            animSet.addAnimation(animSlide);

            animSet.setAnimationListener(new HideViewAnimationListener(this, viewOut));

            viewOut.startAnimation(animSet);
        } else {
            Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Slides view horizontally from its current screen X to the centred X, computed as
     * screenWidth/2 - measuredWidth/2, and keeps it there with fillAfter. withOffset adds 200 px.
     * A 200-px view at X 50 on a 720-wide screen gives a centre of 260 and a 210-px move, or 410
     * with the offset.
     */
    void animateSlideToCenter(View view, int duration, boolean withOffset) {
        TranslateAnimation animation;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int centerLeft = SPreferenceManager.screenWidth / 2 - (view.getMeasuredWidth() / 2);
        // The offset is stored before the animation so animateViewsOut can later slide a view back
        // by the same distance.
        this.dragIndex = centerLeft - location[0];
        if (withOffset) {
            animation = new TranslateAnimation(0f, ((float) (centerLeft - location[0] + 200)), 0f, 0f);
        } else {
            animation = new TranslateAnimation(0f, ((float) (centerLeft - location[0])), 0f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new SlideToCenterListener(this));
    }

    /**
     * Counts the text view from startValue to endValue over one second; ValueAnimator with Integer
     * object values interpolates them as integers, and TextViewValueUpdater writes each frame's
     * value into tv.
     */
    private void animateTextValue(TextView tv, int startValue, int endValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(startValue, endValue);
        animator.setDuration(1000);

        animator.addUpdateListener(new TextViewValueUpdater(this, tv));

        animator.start();
    }

    /**
     * Switches the push-notification option despite the parameter name: a true argument plays the
     * off animation, any other plays the on animation. Dashboard_Activity.pushOn becomes the
     * inverse of the argument and the argument is stored. Both animations are built, and only the
     * started one can reach its listener.
     */
    private void toggleMusicOption(final boolean soundOn) {

        final Animation trnToOFF = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        final Animation trnToON = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleIcon = iconBottomRight;
        if (soundOn) {
            iconBottomLeft.startAnimation(trnToOFF);
        } else {
            iconBottomLeft.startAnimation(trnToON);
        }
        // Listeners are attached after startAnimation, which is enough because a view animation
        // only begins on the next draw pass of the UI thread.
        Dashboard_Activity.pushOn = !soundOn;
        SPreferenceManager.setPushNotification(soundOn);
        trnToOFF.setAnimationListener(new MainGreenDotsListener(this));
        trnToON.setAnimationListener(new MainWhiteDotsListener(this));
    }

    /**
     * Same pattern as toggleMusicOption for the sound option: Dashboard_Activity.soundOn becomes
     * the inverse of the argument and the argument is stored in SPreferenceManager.
     */
    private void toggleSoundOption(final boolean soundOn) {
        final Animation offAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        final Animation onAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleIcon = iconBottomLeft;
        if (soundOn) {
            iconTopLeft.startAnimation(offAnimation);
        } else {
            iconTopLeft.startAnimation(onAnimation);
        }
        Dashboard_Activity.soundOn = !soundOn;
        SPreferenceManager.setSoundControl(soundOn);
        offAnimation.setAnimationListener(new DotsAnimationListener(this));
        onAnimation.setAnimationListener(new WhiteDotsAnimationListener(this));
    }

    /**
     * Applies a tournament group payload, data.group and data.round, to the four seats: it fills
     * photos, flags, names and lose markers, sets the current user's stars and message, and then
     * runs the branch for the round. Any JSONException is printed and ends processing at that
     * point, so later seats and flags keep their old state.
     */
    void handleGroupData(String responseData) {
        GameSession.isChallengeOpen = true;

        // The star panel is hidden first and shown again only if the current user's entry says
        // "got_star" is "yes".
        menuLayout.setVisibility(View.INVISIBLE);

        try {
            statusText2.setVisibility(View.GONE);
            JSONObject jsonData = new JSONObject(responseData);
            JSONArray playerArray = jsonData.getJSONObject("data").getJSONArray("group");
            dealerIndex = jsonData.getJSONObject("data").getInt("round");
            Logger.debug("MainActivity", "IDPROBLEM  group data :::::" + playerArray);
            final int totalUsers = playerArray.length();

            // A full group of four in rounds 1 to 3 schedules TournamentStartTask ten seconds
            // later through handleGetGcrProblem2.
            if (totalUsers == 4) {
                Logger.debug("MainActivity", "_gcrproblem user before call handleGetGcrProblem()");
                if (dealerIndex == 1 || dealerIndex == 2 || dealerIndex == 3) {
                    handleGetGcrProblem2();
                }
                Logger.debug("MainActivity", "_gcrproblem user after call handleGetGcrProblem()");
            }

            Logger.debug("MainActivity", "user length -->" + totalUsers);

            // All four seats are reset each time, even if the payload has fewer players, so
            // leftovers from the previous round do not stay on screen.
            for (int k = 0; k < 4; k++) {
                resultTexts[k].setVisibility(View.GONE);
                progressBars[k].setVisibility(View.GONE);
                loseOverlays[k].setVisibility(View.GONE);
                columnLayouts[k].setBackgroundDrawable(getResources().getDrawable(R.drawable.tou));
            }

            for (int i = 0; i < playerArray.length(); i++) {
                columnImages[i].setVisibility(View.VISIBLE);
                faceLabels[i].setVisibility(View.VISIBLE);
                countryFlagViews[i].setVisibility(View.VISIBLE);
                // hasStar is overwritten for every entry, so after the loop it reflects the last
                // entry processed; the round branches below read that last value.
                if (playerArray.getJSONObject(i).has("star")) {
                    hasStar = true;
                } else {
                    hasStar = false;
                }
                Logger.debug("MainActivity", "COUNT STAR:::" + pressCount);
                rankLabels[i].setText("");
                // isUserTurn is set only from the entry whose userId matches, and keeps its
                // previous value if none matches.
                if (playerArray.getJSONObject(i).getString("userId").equals(GameSession.userId)) {
                    isUserTurn = playerArray.getJSONObject(i).optInt("us_t") == 1;
                }
                // In round 1 seats follow the array order, so entry i goes to seat i.
                if (dealerIndex == 1) {
                    userIds[i] = playerArray.getJSONObject(i).getString("userId");
                    String userIdOfUser = playerArray.getJSONObject(i).getString("userId");
                    if (GameSession.userId.equals(userIdOfUser)) {
                        columnLayouts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.tcu));
                        if (hasStar) {
                            pressCount = playerArray.getJSONObject(i).getInt("star");
                            if (playerArray.getJSONObject(i).getString("got_star").equals("yes")) {
                                menuLayout.setVisibility(View.VISIBLE);
                                emptyText = SPreferenceManager.playStrings.get("17");
                                showStars(false, playerArray.getJSONObject(i).getInt("star"));
                            } else {
                                menuLayout.setVisibility(View.INVISIBLE);
                                emptyText = SPreferenceManager.playStrings.get("18");
                            }
                        }
                    }
                    // Image paths without "https" are relative: photos get AdManager.imagesUrl and
                    // flags UserDataKeys.baseUrlKey as a prefix.
                    String playerProfileUrl = playerArray.getJSONObject(i).getString("pp");
                    if (playerProfileUrl.contains("https")) {
                        ImageLoader.getInstance().displayImage(playerProfileUrl, columnImages[i], imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(AdManager.imagesUrl + playerProfileUrl, columnImages[i], imageOptions);
                    }
                    String countryFlagUrl = playerArray.getJSONObject(i).getString("cf");
                    if (countryFlagUrl.contains("https")) {
                        ImageLoader.getInstance().displayImage(countryFlagUrl, countryFlagViews[i], imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + countryFlagUrl, countryFlagViews[i], imageOptions);
                    }
                    faceLabels[i].setText(shortenName(playerArray.getJSONObject(i).getString("un")));
                    // Losers in round 1 get a grey photo and a zooming cross icon; from round 2 on
                    // they get the lose overlay instead of the grey filter.
                    if ("lose".equals(playerArray.getJSONObject(i).getString("status"))) {
                        columnImages[i].setColorFilter(grayFilter);
                        cardImages[i].setVisibility(View.VISIBLE);
                        startZoomAnimation(cardImages[i]);
                    }
                } else {
                    // From the second round on, players are placed by their group index "gI"
                    for (int k = 0; k < 4; k++) {
                        // The inner search reads entries 0 to 3 to find the one whose "gI" equals
                        // seat i; fewer than four entries throws a JSONException at the first
                        // missing index.
                        if (i == playerArray.getJSONObject(k).getInt("gI")) {
                            final String userId2 = playerArray.getJSONObject(k).getString("userId");
                            userIds[i] = playerArray.getJSONObject(k).getString("userId");
                            Logger.debug("MainActivity", "IDPROBLEM :::::" + userIds[i] + "--" + userId2 + "--" + GameSession.userId);
                            if (GameSession.userId.equals(userIds[i])) {
                                Logger.debug("MainActivity", "IDPROBLEM :::::*************************************");
                                Logger.debug("MainActivity", "IDPROBLEM :::::" + userIds[i] + "--" + userId2 + "--" + GameSession.userId);
                                column1 = i;
                                columnLayouts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.tcu));
                                if (playerArray.getJSONObject(k).has("a_f")) {
                                    aFlag = playerArray.getJSONObject(k).getInt("a_f");
                                }
                                if (hasStar) {
                                    // The star count, like the other fields, comes from entry k,
                                    // the player matched by "gI".
                                    pressCount = playerArray.getJSONObject(k).getInt("star");
                                    Logger.debug("MainActivity", "IDPROBLEM :::::" + pressCount);
                                    if (playerArray.getJSONObject(k).getString("got_star").equals("yes")) {
                                        Logger.debug("MainActivity", "IDPROBLEM ::::: get star ");
                                        menuLayout.setVisibility(View.VISIBLE);
                                        showStars(false, playerArray.getJSONObject(k).getInt("star"));
                                        emptyText = SPreferenceManager.playStrings.get("17");
                                    } else {
                                        menuLayout.setVisibility(View.INVISIBLE);
                                        emptyText = SPreferenceManager.playStrings.get("18");
                                    }
                                    pressCount = playerArray.getJSONObject(k).getInt("star");
                                }
                            }
                            String profileImageUrl = playerArray.getJSONObject(k).getString("pp");
                            if (profileImageUrl.contains("https")) {
                                ImageLoader.getInstance().displayImage(profileImageUrl, columnImages[i], imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + profileImageUrl, columnImages[i], imageOptions);
                            }
                            if (playerArray.getJSONObject(i).has("score")) {
                                rankLabels[i].setText(playerArray.getJSONObject(k).getInt("score") + "");
                            }
                            String flagUrl = playerArray.getJSONObject(k).getString("cf");
                            if (flagUrl.contains("https")) {
                                ImageLoader.getInstance().displayImage(flagUrl, countryFlagViews[i], imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + flagUrl, countryFlagViews[i], imageOptions);
                            }

                            faceLabels[i].setText(shortenName(playerArray.getJSONObject(k).getString("un")));

                            // The lose overlay is made visible and then given its background
                            // drawable before the cross icon zooms in.
                            if ("lose".equals(playerArray.getJSONObject(k).getString("status"))) {
                                loseOverlays[i].setVisibility(View.VISIBLE);
                                loseOverlays[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.toutemp));
                                cardImages[i].setVisibility(View.VISIBLE);
                                startZoomAnimation(cardImages[i]);
                            }

                            break;
                        }

                    }
                }
            }

            // Round 1 shows all four progress bars; rounds 1 to 3 set the timer flag and store a
            // round-specific playStrings text in SessionState.lastPayload for the deal countdown
            // labels.
            if (dealerIndex == 1) {
                ConnectionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.playStrings.get("11");
                for (int k = 0; k < 4; k++) {
                    progressBars[k].setVisibility(View.VISIBLE);
                }
            } else if (dealerIndex == 2) {
                ConnectionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.playStrings.get("12");
                // Round 2 shows playStrings "1" only when there are no stars and the string
                // exists; otherwise it shows emptyText chosen earlier.
                if (SPreferenceManager.playStrings != null && SPreferenceManager.playStrings.get("1") != null && !hasStar) {
                    messageView.setText(SPreferenceManager.playStrings.get("1"));
                } else {
                    messageView.setText(emptyText);
                }
            } else if (dealerIndex == 3) {
                SPreferenceManager.newMatchStarted = false;
                ConnectionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.playStrings.get("13");
                if (!hasStar) {
                    messageView.setText(SPreferenceManager.playStrings.get("2"));
                } else {
                    messageView.setText(emptyText);
                }
            } else {
                // Any round other than 1, 2 or 3 ends the tournament: the timer flag is cleared,
                // stars and the matching message are shown, opponents fade out, and the coin and
                // tournament values are read before the auto-play timer starts.
                ConnectionState.timerRunning = false;
                // Three stars or an a_f of 3 shows codeLabel with its "<m>" replaced by
                // SPreferenceManager.messageValue.
                if (pressCount == 3 || aFlag == 3) {
                    codeLabel.setText(SPreferenceManager.messageStrings.get("19").replace("<m>", SPreferenceManager.messageValue + ""));
                    codeLabel.setVisibility(View.VISIBLE);
                }
                try {

                    if (!hasStar) {
                        messageView
                                .setText(SPreferenceManager.playStrings.get("3"));
                    } else {
                        showStars(true, pressCount);
                        if (pressCount == 0) {
                            emptyText = SPreferenceManager.playStrings.get("0");
                        } else {
                            // A non-zero star count fills playStrings "19" with "<s>" replaced by
                            // the count, so two stars gives that template with 2.
                            emptyText = SPreferenceManager.playStrings.get("19").replace("<s>", pressCount + "");
                        }
                        messageView.setText(emptyText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Every seat whose id is not the current user's fades out over 1.5 s, leaving
                    // only the user's seat.
                    for (int i = 0; i < 4; i++) {
                        if (!userIds[i].equals(GameSession.userId)) {
                            animateViewOut(columnLayouts[i], 1500);
                        }
                        rankLabels[i].setText("");
                    }
                    // A missing key here returns early, which also skips the matchActive update at
                    // the end.
                    coinCount = jsonData.getJSONObject("data").getInt("coin");
                    moveCount = jsonData.getJSONObject("data").getInt("winCoin");
                    tournamentId = jsonData.getJSONObject("data").getInt("tournament");

                    startAutoPlayTimer();

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
            // Rounds 1 and 2 keep the match active; round 3 and the end branch mark it inactive.
            if (dealerIndex > 2) {
                ConnectionState.matchActive = false;
            } else {
                ConnectionState.matchActive = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the four seats into the current user's and up to three opponents and animates them
     * with flag as the duration in ms. Exactly one userIds entry must equal GameSession.userId,
     * because layoutArray holds three; a fourth opponent throws and is caught, so nothing
     * animates.
     */
    final void arrangeOpponentLayouts(final int flag) {
        try {
            hideResultViews();
            int opponentCount = 0;
            RelativeLayout[] layoutArray = new RelativeLayout[3];
            RelativeLayout mainUserLayout = null;
            // Opponents' layouts are collected in order; the current user's layout is kept apart
            for (int i = 0; i < 4; i++) {

                if (!userIds[i].equals(GameSession.userId)) {
                    layoutArray[opponentCount] = columnLayouts[i];
                    opponentCount++;
                } else {
                    mainUserLayout = columnLayouts[i];
                }
            }

            // Despite the name, animateViewsOut fades every opponent seat in and slides the user's
            // seat back from dragIndex.
            animateViewsOut(layoutArray, mainUserLayout, flag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets positionList to four -1 entries and, for each player container whose cardWidths entry
     * is still 0, posts a capture runnable to that container so it runs after the container's next
     * layout pass. All four runnables share the same two-element takePosition buffer. The argument
     * only appears in the log line.
     */
    final void postPositionUpdates(final int i) {
        final int takePosition[] = new int[2];
        // A new list is created rather than cleared, so code still holding the previous list keeps
        // its old contents.
        positionList = new ArrayList<>();
        positionList.add(-1);
        positionList.add(-1);
        positionList.add(-1);
        positionList.add(-1);
        // Positions are taken once each container has been laid out
        if (cardWidths[0] == 0) {
            frameContainers[0].post(new LocationCaptureRunnable(this, takePosition));
        }
        if (cardWidths[1] == 0) {
            frameContainers[1].post(new ScreenPositionUpdater(this, takePosition));
        }
        if (cardWidths[2] == 0) {
            frameContainers[2].post(new MagicBoxLocationRunnable(this, takePosition));
        }
        if (cardWidths[3] == 0) {
            frameContainers[3].post(new MainLayoutPositionTask(this, takePosition));
        }

        // Logs which caller asked (1 from positionView, 3 from layoutPlayers) and the current
        // cardWidths.
        Logger.debug("MainActivity", "called at: " + i + "   takePosition: " + Arrays.toString(cardWidths));
    }

    // ******************************** HANDLER PROCESSING ********************************

    private void initHandler2() {
        // Wraps a MessageHandler bound to this activity; onCreate calls this and onResume calls it
        // again when finish() has cleared the static handler.
        handler = new Handler(new MessageHandler(this));
    }

    /**
     * Shows the shared progressDialog with "Reconnecting..." as a non-cancellable spinner,
     * creating it first when needed and skipping it while the activity is finishing. The same
     * dialog object is reused by showProgressDialog, which only changes its message.
     */
    final void showReconnectDialog() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (progressDialog != null && !isFinishing()) {

                progressDialog.setMessage("Reconnecting...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ******************************** LAYOUT SETUP ********************************
    private void bindViews() {
        // Allocates the per-seat arrays and binds the player containers, photos, flags, levels,
        // platform icons, names and scores for the current user (index 0) and opponents (1 to 3).
        // All four containers start GONE and route clicks to onClick.
        frameContainers = new RelativeLayout[4];
        dummyLayouts = new RelativeLayout[4];
        stackImages = new ImageView[4];
        foundationImages = new ImageView[4];
        reserveImages = new ImageView[4];
        rankLabels = new TextView[4];
        playerPlatformIcons = new ImageView[4];
        playerNameViews = new MagicTextView[4];
        cardLabels = new TextView[4];

        frameContainers[0] = (RelativeLayout) findViewById(R.id.frm_currentUserContainer);
        frameContainers[1] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer);
        frameContainers[2] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer3);
        frameContainers[3] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer4);

        dummyLayouts[0] = (RelativeLayout) findViewById(R.id.dummy1);
        dummyLayouts[1] = (RelativeLayout) findViewById(R.id.dummy2);
        dummyLayouts[2] = (RelativeLayout) findViewById(R.id.dummy3);
        dummyLayouts[3] = (RelativeLayout) findViewById(R.id.dummy4);

        stackImages[0] = (ImageView) findViewById(R.id.img_currUserImage);
        stackImages[1] = (ImageView) findViewById(R.id.img_oppUserImage);
        stackImages[2] = (ImageView) findViewById(R.id.img_oppUserImage3);
        stackImages[3] = (ImageView) findViewById(R.id.img_oppUserImage4);

        foundationImages[0] = (ImageView) findViewById(R.id.img_currUserFlag);
        foundationImages[1] = (ImageView) findViewById(R.id.img_oppUserFlag);
        foundationImages[2] = (ImageView) findViewById(R.id.img_oppUserFlag3);
        foundationImages[3] = (ImageView) findViewById(R.id.img_oppUserFlag4);

        reserveImages[0] = (ImageView) findViewById(R.id.img_currUserLevel);
        reserveImages[1] = (ImageView) findViewById(R.id.img_oppUserLevel);
        reserveImages[2] = (ImageView) findViewById(R.id.img_oppUserLevel3);
        reserveImages[3] = (ImageView) findViewById(R.id.img_oppUserLevel4);

        playerPlatformIcons[0] = (ImageView) findViewById(R.id.img_currUserStatus);
        playerPlatformIcons[1] = (ImageView) findViewById(R.id.img_oppUserStatus);
        playerPlatformIcons[2] = (ImageView) findViewById(R.id.img_oppUserStatus3);
        playerPlatformIcons[3] = (ImageView) findViewById(R.id.img_oppUserStatus4);

        playerNameViews[0] = (MagicTextView) findViewById(R.id.txt_currUsername);
        playerNameViews[1] = (MagicTextView) findViewById(R.id.txt_oppUsername);
        playerNameViews[2] = (MagicTextView) findViewById(R.id.txt_oppUsername3);
        playerNameViews[3] = (MagicTextView) findViewById(R.id.txt_oppUsername4);

        cardLabels[0] = (TextView) findViewById(R.id.txt_currUserScore);
        cardLabels[1] = (TextView) findViewById(R.id.txt_oppUserScore);
        cardLabels[2] = (TextView) findViewById(R.id.txt_oppUserScore3);
        cardLabels[3] = (TextView) findViewById(R.id.txt_oppUserScore4);

        rankLabels[0] = (TextView) findViewById(R.id.score1);
        rankLabels[1] = (TextView) findViewById(R.id.score2);
        rankLabels[2] = (TextView) findViewById(R.id.score3);
        rankLabels[3] = (TextView) findViewById(R.id.score4);

        currentUserContainer = (RelativeLayout) findViewById(R.id.curUserContainer);
        currentUserContainer.setOnClickListener(this);
        currentUserImage = (ImageView) findViewById(R.id.curUserImage);
        currentUserFlag = (ImageView) findViewById(R.id.curUserFlag);
        currentUserCrown = (ImageView) findViewById(R.id.curUserCrown);
        currentUsernameText = (MagicTextView) findViewById(R.id.txtCurUsername);
        currentUsernameText.setTypeface(Login_Activity.tf);

        frameContainers[0].setOnClickListener(this);
        frameContainers[1].setOnClickListener(this);
        frameContainers[2].setOnClickListener(this);
        frameContainers[3].setOnClickListener(this);
        frameContainers[0].setVisibility(View.GONE);
        frameContainers[1].setVisibility(View.GONE);
        frameContainers[2].setVisibility(View.GONE);
        frameContainers[3].setVisibility(View.GONE);
    }

    /**
     * Sets every settings label to 300/720 of the screen width, fills their texts, and shrinks
     * nine of them to 25/1280 of the screen height when any of the eight checked strings is longer
     * than 17 characters. txtHistory1 is resized in width only and keeps its text size.
     */
    private void styleSettingsTexts() {


        TextView sound = (TextView) findViewById(R.id.txtSound);
        TextView push = (TextView) findViewById(R.id.txtPush);
        TextView magnet = (TextView) findViewById(R.id.txtMagnet);
        TextView feedback = (TextView) findViewById(R.id.txtFeedback);
        TextView noti = (TextView) findViewById(R.id.txtNoti);
        TextView howto = (TextView) findViewById(R.id.txthowto);
        TextView rate = (TextView) findViewById(R.id.txtRateApp);
        TextView privacy = (TextView) findViewById(R.id.txtPrivacy);
        TextView terms = (TextView) findViewById(R.id.txtTermsCondition);
        TextView settingsTV = (TextView) findViewById(R.id.txtHistory1);

        // maxCombo must already hold the screen width, so this has to run after layoutScreen;
        // before that every width here would be 0.
        chatLayoutParams = (FrameLayout.LayoutParams) sound.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) push.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) magnet.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) feedback.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) howto.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) noti.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) privacy.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) terms.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) settingsTV.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;

        settingsTV.setText(SPreferenceManager.historyStrings.get("0"));

        sound.setText(SPreferenceManager.messageStrings.get("8"));
        push.setText(SPreferenceManager.messageStrings.get("11"));
        magnet.setText(SPreferenceManager.messageStrings.get("9"));
        feedback.setText(SPreferenceManager.dashboardStrings.get("25"));
        noti.setText(SPreferenceManager.messageStrings.get("114"));
        howto.setText(SPreferenceManager.messageStrings.get("13"));
        rate.setText(SPreferenceManager.messageStrings.get("14"));
        privacy.setText(SPreferenceManager.messageStrings.get("16"));
        terms.setText(SPreferenceManager.messageStrings.get("17"));
        // A missing string throws inside the length check and is caught, leaving all labels at
        // their existing size; on a 1920-high screen the shrunken size is 37 px.
        try {
            if (SPreferenceManager.messageStrings.get("8").length() > 17 || SPreferenceManager.messageStrings.get("11").length() > 17
                    || SPreferenceManager.messageStrings.get("9").length() > 17 || SPreferenceManager.dashboardStrings.get("25").length() > 17
                    || SPreferenceManager.messageStrings.get("13").length() > 17 || SPreferenceManager.messageStrings.get("14").length() > 17
                    || SPreferenceManager.messageStrings.get("16").length() > 17 || SPreferenceManager.messageStrings.get("17").length() > 17) {

                sound.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                feedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                push.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                magnet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                howto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                noti.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the occurrence-th element equal to value, counting from 1; with [3, 7,
     * 3, 3], value 3 and occurrence 2 the result is 2. It returns -1 for occurrence 0, for an
     * empty list or when there are too few matches, and 0 for a negative occurrence on a non-empty
     * list. value must be an Integer to match.
     */
    public int indexOfNthMatch(ArrayList<Integer> arrayList, int occurrence, Object value) {
        if (occurrence == 0)
            return -1;
        if (arrayList.isEmpty())
            return -1;

        int count = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            if (arrayList.get(index).equals(value))
                count++;
            if (count >= occurrence) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Maps rank to a label: 2 gives " A", 3 to 11 give rank minus one ("2" to "10"), 12 gives " J"
     * and 13 gives " Q". Any other rank above 13 gives "", and a rank of 1 or less gives the
     * number rank - 1.
     */
    public String cardRankLabel(int rank) {
        String oRank = "";

        if (rank == 2) {
            oRank += " A";
        } else if (rank <= 11) {
            oRank += rank - 1;
        } else if (rank == 12) {
            oRank += " J";
        } else if (rank == 13) {
            oRank += " Q";
        }
        return oRank;
    }

    /**
     * Shortens a display name for the seat labels. name must not be null, because contains is
     * called on it.
     */
    public String shortenName(String name) {
        // A hyphenated name keeps three characters from each side: "Robert-Anderson" gives
        // "Rob-And..". If either side is shorter than three characters the substring throws and
        // only the first part is kept.
        if (name.contains("-")) {
            String[] fullName = name.split("-");
            try {
                String firstFullName = fullName[1].substring(0, 3);
                name = fullName[0].substring(0, 3) + "-" + firstFullName + "..";
            } catch (Exception e) {
                e.printStackTrace();
                name = fullName[0];
            }
        } else if (name.contains(" ")) {
            String[] fullName = name.split(" ");
            try {
                fullName[1].substring(0, 1);
                name = fullName[0];
            } catch (Exception e) {
                e.printStackTrace();
                name = fullName[0];
            }
        } else if (name.length() > 8) {
            name = name.substring(0, 7) + "..";
        }
        return name;
    }

    /**
     * Places the player containers once the board has measured itself. Outside a challenge it
     * hides the tournament and draw layouts, restarts the time limit and lays out the chat popups;
     * in a challenge it positions the containers for the current mode and triggers a position
     * capture. Exceptions are printed.
     */
    protected void layoutPlayers() {
        try {

            GameSession.isVibrateOn = true;
            GameConfig.boolSettingS = false;
            GameSession.isBlocked = false;
            // Starting the time-limit timer here also cancels any earlier time-limit timer before
            // scheduling a new one.
            if (!GameSession.isChallengeOpen) {
                matchLayout.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                GameSession.isVibrateOn = true;
                startTimeLimitTimer();
                try {
                    layoutChatPopups();
                } catch (Exception e) {
                    System.err.println(e);
                }

            } else {
                // During an active match the containers follow columnOrder along the board's card
                // spacing X values, shifted by the board's labelOffsetX, with ratio as Y.
                if (ConnectionState.matchActive) {

                    int windowHeightPadding = SPreferenceManager.screenHeight;
                    if (currentUserContainer.getHeight() == 0) {
                        windowHeightPadding = SPreferenceManager.screenHeight * 180 / 1280;
                    }

                    ImageLoader.getInstance().displayImage(GameSession.lastMessage, currentUserImage,
                            imageOptions);
                    ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl, currentUserFlag,
                            imageOptions);
                    ImageLoader.getInstance().displayImage(GameSession.language, currentUserCrown,
                            imageOptions);

                    // Each dummy layout is placed at the same X and Y as its container, so the
                    // pair stays together.
                    frameContainers[columnOrder[0]]
                            .setX(BoardPositions.cardSpacingX1 - boardView.labelOffsetX);
                    frameContainers[columnOrder[0]].setY(ratio);
                    dummyLayouts[columnOrder[0]]
                            .setX(BoardPositions.cardSpacingX1 - boardView.labelOffsetX);
                    dummyLayouts[columnOrder[0]].setY(ratio);

                    frameContainers[columnOrder[1]]
                            .setX(BoardPositions.cardSpacingX2 - boardView.labelOffsetX);
                    frameContainers[columnOrder[1]].setY(ratio);
                    dummyLayouts[columnOrder[1]]
                            .setX(BoardPositions.cardSpacingX2 - boardView.labelOffsetX);
                    dummyLayouts[columnOrder[1]].setY(ratio);

                    frameContainers[columnOrder[2]]
                            .setX(BoardPositions.cardSpacingX3 - boardView.labelOffsetX);
                    frameContainers[columnOrder[2]].setY(ratio);
                    dummyLayouts[columnOrder[2]]
                            .setX(BoardPositions.cardSpacingX3 - boardView.labelOffsetX);
                    dummyLayouts[columnOrder[2]].setY(ratio);

                    // The fourth placement slot is filled only in round 1; later rounds position
                    // three containers.
                    if (dealerIndex == 1) {
                        frameContainers[columnOrder[3]]
                                .setX(BoardPositions.cardSpacingX4 - boardView.labelOffsetX);
                        frameContainers[columnOrder[3]].setY(ratio);
                        dummyLayouts[columnOrder[3]]
                                .setX(BoardPositions.cardSpacingX4 - boardView.labelOffsetX);
                        dummyLayouts[columnOrder[3]].setY(ratio);
                    }

                    currentUserContainer.setVisibility(View.GONE);


                } else {
                    currentUserContainer.setVisibility(View.GONE);

                    // Without an active match both head-to-head containers line up under vsTag's
                    // X, with the opponent at 0.5 percent and the player at 12.5 percent of the
                    // screen height: 6 px and 160 px on a 1280-high screen.
                    float columnWidth = boardView.vsTag.getX();
                    Logger.debug("MainActivity",
                                             "Setting both the user.........................................! "
                                                     + columnWidth);
                    try {


                        // Re-binding the two containers from the layout guards against a null
                        // array entry before setX; a failure is printed and the null entries
                        // remain.
                        frameContainers[0] = (RelativeLayout) findViewById(R.id.frm_currentUserContainer);
                        frameContainers[1] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    frameContainers[1].setX(columnWidth);
                    frameContainers[1].setY((int) (screenHeight * 0.5) / 100);
                    frameContainers[0].setX(columnWidth);
                    frameContainers[0].setY((int) (screenHeight * 12.5) / 100);


                }

                // The capture only runs for containers whose cardWidths entry is still 0, so
                // positions taken earlier are kept.
                postPositionUpdates(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts textView up from 0 to level over one second; setupRematchViews calls it only for
     * scores above 0, so a 0 score keeps whatever text the view had.
     */
    public void setScoreText(TextView textView, int level) {
        animateTextValue(textView, 0, level);
    }

    /**
     * Shows the star panel. With isTrue it shows all three stars empty and then fills the first
     * level of them, so level must be 0 to 3; level 2 fills stars 0 and 1. Otherwise stars 0 and 2
     * are hidden and star 1 is given the second filled drawable.
     */
    public void showStars(Boolean isTrue, int level) {
        Logger.debug("MainActivity", "StarLogic:::::" + isTrue + "--" + level);
        if (isTrue) {
            menuLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                pileImages[i].setVisibility(View.VISIBLE);
            }
            pileImages[0].setBackgroundResource(R.drawable.bkgstar1);
            pileImages[1].setBackgroundResource(R.drawable.bkgstar2);
            pileImages[2].setBackgroundResource(R.drawable.bkgstar3);
            // Filling goes in order, so the stars always fill from left to right.
            for (int i = 0; i < level; i++) {
                pileImages[i].setBackgroundResource(starDrawables[i]);
            }
        } else {
            pileImages[0].setVisibility(View.INVISIBLE);
            pileImages[1].setBackgroundResource(starDrawables[1]);
            pileImages[2].setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Passes a type-1 tournament result to the dashboard and closes this screen; nothing happens
     * when GameSession.userName is "draw" or for any other type. The handler is cleared before
     * finish so nothing can post to this activity while it closes.
     */
    public void handleTournamentResult(String data, int type) {
        if (GameSession.userName.equals("draw") == false) {

            if (type == 1) {
                try {
                    Logger.debug("MainActivity", "_tournament type==1 ");
                    GameSession.isMusicOn = false;
                    Message msg = new Message();
                    msg.what = 29;
                    msg.obj = data;
                    GameSession.resultData = data;
                    // Message 29 carries the raw result string, which is also kept in
                    // GameSession.resultData; a null dashboard handler throws and is caught, and
                    // the activity then stays open.
                    Dashboard_Activity.messageHandler.sendMessage(msg);
                    stockFrame.setVisibility(View.GONE);
                    MainActivity.handler = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sets the winner message and sound from the outcome: type must be "win", "lose" or "draw",
     * and any other value leaves the text unchanged. A win reached through a "disconnect" event
     * takes priority over the 52 score check, and a loss uses a special text when the opponent has
     * 50.
     */
    public void showResultText(String type, int myScore, int hisScore) {

        if (type.equals("win")) {
            SoundManager.playWin();
            String evt = "";
            // The event name is read from the JSON kept in GameSession.buildNumber; a parse
            // failure leaves evt empty, which picks the normal win text.
            try {
                JSONObject jsonData = new JSONObject(GameSession.buildNumber);
                if (jsonData.getJSONObject("data").has("event"))
                    evt = jsonData.getJSONObject("data").getString("event");
            } catch (Exception e) {
            }
            if (evt.equals("disconnect"))
                undoCountLabel.setText(SPreferenceManager.resultStrings.get("2"));
            else if (myScore == 52) {
                undoCountLabel.setText(SPreferenceManager.resultStrings.get("3"));
            } else {
                undoCountLabel.setText(SPreferenceManager.resultStrings.get("4"));
            }
        }
        if (type.equals("lose")) {
            SoundManager.playLost();

            if (hisScore == 50)
                undoCountLabel.setText(SPreferenceManager.resultStrings.get("6"));
            else
                undoCountLabel.setText(SPreferenceManager.resultStrings.get("7"));
        }
        // A draw also sets GameSession.isInviteSent, which onCreate uses to pick the rematch
        // layout.
        if (type.equals("draw")) {
            undoCountLabel.setText(SPreferenceManager.resultStrings.get("9"));
            GameSession.isInviteSent = true;
        }
    }

    /**
     * Scales a 1280-high reference size to the screen height with integer arithmetic before the
     * float conversion: 20 on a 1920-high screen gives 30, and on a 1000-high screen gives 15
     * rather than 15.6.
     */
    public float scaleForHeight(int d) {
        return (SPreferenceManager.screenHeight * d / 1280);

    }

    /**
     * Starts MainActivityAutoPlayTimer with a 1.5 s total and 0.5 s ticks; a new timer is started
     * on each call and none is kept for cancelling.
     */
    public void startAutoPlayTimer() {
        new MainActivityAutoPlayTimer(this, 1500L, 500L).start();
    }

    /**
     * ScoreUpdateRunnable gets s and runs on the UI thread, so this can be called from a network
     * thread.
     */
    public void postScore(final String s) {

        runOnUiThread(new ScoreUpdateRunnable(this, s));

    }

    /**
     * Starts a three-second MainActivityCountdown ticking every second; each call creates a
     * separate timer.
     */
    public void startCountdown() {
        new MainActivityCountdown(this, 3000L, 1000L).start();
    }

    /**
     * Stores column before the three-second MainActivityHintTimer starts, so the timer can read
     * column0 through the activity.
     */
    public void startHintTimer(int column) {
        column0 = column;
        new MainActivityHintTimer(this, 3000L, 1000L).start();
    }

    /**
     * Sends a cardMoving request with the user id and GameSession.coins as "event", then starts a
     * three-second MainActivityCountdownTimer. The timer starts even when building or sending the
     * request failed.
     */
    public void sendMoveEvent() {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            data.put("event", GameSession.coins);

            JSONObject event = new JSONObject();
            event.put("data", data);
            event.put("en", "cardMoving");
            ServerConnector.emitEvent("req", event);

        } catch (Exception e) {
            e.printStackTrace();
        }

        new MainActivityCountdownTimer(this, 3000L, 1000L).start();


    }

    /**
     * Turns a seat index into an entry of the stored match user list and sends an UPIT request for
     * that user's _id, then shows the wait dialog. The first loop maps i from a "gI" value to an
     * array position; with entries whose gI are [1, 0], seat 0 becomes entry 1, and with no match
     * i stays as given.
     */
    public void sendInvite(int i) {
        try {
            JSONArray userData = new JSONObject(RequestKeys.emptyText)
                    .getJSONObject("data").getJSONArray("user");
            // Outside an active challenge the seat index is ignored and the first of entries 0 and
            // 1 whose _id differs from the current user is used instead.
            for (int n = 0; n < userData.length(); n++) {
                if (userData.getJSONObject(n).getInt("gI") == i) {
                    i = n;
                    break;
                }
            }

            // Unless a match is running, pick the first of the two users who is not this player
            if (!GameSession.isChallengeOpen || !ConnectionState.matchActive) {
                for (int n = 0; n < 2; n++) {
                    if (!GameSession.userId.equals(userData.getJSONObject(n).getString("_id"))) {
                        i = n;
                        break;
                    }
                }
            }

            String userIdNew = userData.getJSONObject(i).getString("_id");
            try {

                JSONObject data = new JSONObject();
                data.put("userId", userIdNew);

                JSONObject event = new JSONObject();
                event.put("data", data);
                event.put("en", "UPIT");

                ServerConnector.emitEvent("req", event);
                showProgressDialog();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the rematch screen from the JSON kept in GameSession.fbAccessToken: first names,
     * animated scores, the per-player p, b and lk counts, photos, flags and platform icons.
     * startDrawTimer runs after the try, so the countdown starts even if the payload could not be
     * read.
     */
    public void setupRematchViews() {
        Logger.debug("MainActivity", "DrawMatch------SetDrawMatachDATA ");
        titleLabel = (TextView) findViewById(R.id.title);
        titleLabel.setText(SPreferenceManager.resultStrings.get("1"));

        extraLabel = (TextView) findViewById(R.id.draw_msg);
        extraLabel.setVisibility(View.INVISIBLE);

        timeValueLabel = (TextView) findViewById(R.id.rematchtime);

        helpIcon = (ImageView) findViewById(R.id.r_u_image);
        soundIcon = (ImageView) findViewById(R.id.r_u_flag);
        avatarImage = (ImageView) findViewById(R.id.r_o_image);
        pauseIcon = (ImageView) findViewById(R.id.r_o_flag);
        magicTitle = (MagicTextView) findViewById(R.id.r_u_name);
        magicSubtitle = (MagicTextView) findViewById(R.id.r_o_name);
        hintCountLabel = (TextView) findViewById(R.id.u_b);
        infoLabel = (TextView) findViewById(R.id.o_b);
        comboText = (TextView) findViewById(R.id.u_p);
        rankText2 = (TextView) findViewById(R.id.o_p);
        streakText = (TextView) findViewById(R.id.u_lk);
        hintLabel2 = (TextView) findViewById(R.id.o_lk);
        levelLabel = (TextView) findViewById(R.id.r_u_score);
        movesValueLabel = (TextView) findViewById(R.id.r_o_score);
        scoreValueLabel = (TextView) findViewById(R.id.r_msg);
        scoreValueLabel.setText(SPreferenceManager.resultStrings.get("10"));

        // Player data comes from "ud" and opponent data from "oud"; only the first word of each
        // name is shown.
        try {
            JSONObject dataObject = new JSONObject(
                    GameSession.fbAccessToken)
                    .getJSONObject("data");
            String userName = dataObject
                    .getJSONObject("ud")
                    .getString("un");
            String userNames[] = userName.split(" ");
            magicTitle.setText(userNames[0]);
            magicTitle.setTypeface(null, Typeface.BOLD);

            Typeface font = Typeface.createFromAsset(getAssets(),
                    "CarterOne.ttf");
            magicTitle.setTypeface(font);
            magicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleForHeight(24));
            magicTitle.setStroke(1.0f, Color.BLACK);

            String oppName = dataObject
                    .getJSONObject("oud")
                    .getString("un");
            String oppNames[] = oppName.split(" ");
            magicSubtitle.setText(oppNames[0]);
            magicSubtitle.setTypeface(null, Typeface.BOLD);
            magicSubtitle.setTypeface(font);
            magicSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleForHeight(24));
            magicSubtitle.setStroke(1.0f, Color.BLACK);

            int uSCr = dataObject.getInt("score");
            int oScr = dataObject.getInt("oppScore");
            // Scores of 0 or below are not animated, so those labels keep their layout text.
            if (uSCr > 0)
                setScoreText(levelLabel, uSCr);
            if (oScr > 0)
                setScoreText(movesValueLabel, oScr);

            // "sd" holds the player's points, bonus and last-king counts and "osd" the opponent's;
            // each is shown as plain text without animation.
            int p = dataObject.getJSONObject("sd").getInt("p");
            int b = dataObject.getJSONObject("sd").getInt("b");
            int lk = dataObject.getJSONObject("sd").getInt("lk");
            comboText.setText("" + p);
            hintCountLabel.setText("" + b);
            streakText.setText("" + lk);

            int op = dataObject.getJSONObject("osd").getInt("p");
            int ob = dataObject.getJSONObject("osd").getInt("b");
            int olk = dataObject.getJSONObject("osd").getInt("lk");
            rankText2.setText("" + op);
            infoLabel.setText("" + ob);
            hintLabel2.setText("" + olk);

            // Each image load gets its own listener class, so load completion is handled per view.
            ImageLoader.getInstance().displayImage(GameSession.lastMessage, helpIcon,
                    imageOptions, new MainImageLoadListener(MainActivity.this));
            ImageLoader.getInstance().displayImage(GameSession.gender, avatarImage,
                    imageOptions, new MainImageLoadListener2(MainActivity.this));
            ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl,
                    soundIcon, imageOptions, new ImageLoadListener(MainActivity.this));
            ImageLoader.getInstance().displayImage(GameSession.opponentFlagUrl,
                    pauseIcon, imageOptions, new MainImageLoadListener3(MainActivity.this));

            try {
                JSONArray userData = new JSONObject(RequestKeys.emptyText)
                        .getJSONObject("data").getJSONArray("user");
                if (GameSession.userId.equals(userData.getJSONObject(
                        0).getString("_id"))) {
                    playerSide = 1;
                    if (userData.getJSONObject(0).getInt("gI") == 0) {
                        playerSide = 1;
                    } else {
                        playerSide = 0;
                    }
                } else {
                    if (userData.getJSONObject(1).getInt("gI") == 1) {
                        playerSide = 0;
                    } else {
                        playerSide = 1;
                    }
                    playerSide = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (GameSession.playerDeviceType.equals("android"))
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.android_online);
            else if (GameSession.playerDeviceType.equals("FB"))
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.facebook_online);
            else
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.ios_online);

            if (GameSession.opponentDeviceType.equals("android"))
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.android_online);
            else if (GameSession.opponentDeviceType.equals("FB"))
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.facebook_online);
            else
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.ios_online);

            playerNameViews[0].setText(shortenName(GameSession.playerName));
            playerNameViews[1].setText(shortenName(GameSession.friendsList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The draw countdown starts here whatever happened in the JSON block above.
        startDrawTimer();
    }

    /**
     * Shows the shared progressDialog with "Please wait..." as a non-cancellable spinner, creating
     * it if needed; it is skipped while the activity is finishing, and any exception from show is
     * printed.
     */
    public void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (progressDialog != null && !isFinishing()) {
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static handler after the activity has started finishing, so later senders see
     * null instead of posting to a closing activity.
     */
    @Override
    public void finish() {
        super.finish();
        handler = null;


    }

    /**
     * Restarts the per-second time-limit task. pageCount and GameSession.isTimeUp are reset first,
     * and any earlier autoPlayTimer is cancelled, so only one MainActivityTimerTask ticks at a time.
     */
    public void startTimeLimitTimer() {
        pageCount = 0;
        GameSession.isTimeUp = false;
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        autoPlayTimer = new Timer();

        try {

            // The time comes from data.time in the stored match payload, or from
            // GameSession.lastPrice when absent; either value is multiplied by 60.
            JSONObject _obj = new JSONObject(RequestKeys.emptyText);
            if (_obj.getJSONObject("data").has("time")) {
                Double time = _obj.getJSONObject("data").getDouble("time");
                Logger.debug("MainActivity", "alex  time---->" + time);
                animDuration = (int) (time * 60);
            } else {
                animDuration = (int) (GameSession.lastPrice * 60);
                Logger.debug("MainActivity", "alex config time---->" + (animDuration));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Five is added to whatever value was set, so a time of 1.5 becomes 90 + 5 = 95. If
        // parsing threw, the previous animDuration is used, which starts at 100 and gives 105.
        animDuration = animDuration + 5;


        // The task runs immediately and then every 1000 ms on the Timer's own thread, not the UI
        // thread.
        autoPlayTimer.scheduleAtFixedRate(new MainActivityTimerTask(this), 0, 1000);
    }

    /**
     * Restarts the one-second PollTask. Only a restart, not the first start, clears
     * GameSession.isSpinReady, and pileCount is reset to -1 in both cases.
     */
    public void startPollTimer() {
        if (hintTimer == null) {
            hintTimer = new Timer();
        } else {
            hintTimer.cancel();
            hintTimer = new Timer();
            GameSession.isSpinReady = false;
        }
        pileCount = -1;

        hintTimer.scheduleAtFixedRate(new PollTask(this), 0, 1000);
    }

    /**
     * Starts the one-second MainTimerTickTask and shows movesText. Any previous elapsed timer and
     * the time-limit timer are cancelled first, so the time-limit task stops once this timer runs.
     */
    public void startElapsedTimer() {
        lastTapMillis = startTimeMillis;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        elapsedTimer = new Timer();
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        movesText.setVisibility(View.VISIBLE);

        elapsedTimer.scheduleAtFixedRate(new MainTimerTickTask(this), 0, 1000);
    }

    /**
     * Sets selectedItem to 14 and restarts the one-second CountdownTask, cancelling any earlier
     * one so only one ticks.
     */
    public void startStuckCountdown() {
        selectedItem = 14;
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        comboTimer = new Timer();
        comboTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
    }

    /**
     * Posts TournamentStartTask ten seconds later on a Handler bound to the calling thread's
     * Looper; handleGroupData calls it on the UI thread for a four-player group in rounds 1 to 3.
     * Nothing keeps the Handler, so the post cannot be removed later.
     */
    public void handleGetGcrProblem2() {
        Logger.debug("MainActivity", "_gcrproblem start method handleGetGcrProblem() "
                + SPreferenceManager.loggedIn);
        Handler _localHandler1 = new Handler();

        _localHandler1.postDelayed(new TournamentStartTask(this),
                10000);
    }

    /**
     * Starts a two-second VisibilityTimer with one-second ticks.
     */
    public void startIntroCountdown() {
        new VisibilityTimer(this, 2000, 1000).start();
    }

    /**
     * Runs MainActivityDelayRunnable2 on the UI thread; both start-tournament clicks post the same
     * runnable directly.
     */
    public void refreshOnUiThread() {

        runOnUiThread(new MainActivityDelayRunnable2(this));
    }

    /**
     * Fades out every seat whose id is not the current user's, then starts ZoomCountdownTimer
     * after the same 1500 ms window. userIds and columnLayouts must both hold four entries.
     */
    public void showPlayerResults() {
        Logger.debug("MainActivity", GameSession.userId);
        for (int index = 0; index < 4; index++) {
            Logger.debug("MainActivity", "user  Index-->" + index + " -->"
                    + userIds[index]);

            if (!userIds[index].equals(GameSession.userId)) {
                animateViewOut(columnLayouts[index], 1500);
            }
        }
        // ZoomCountdownTimer runs for the same 1.5 s as the fade, so its finish lines up with the
        // end of the opponents' animation.
        new ZoomCountdownTimer(this, 1500, 500).start();
        resultFrame.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        // For premium users the two choice labels replace the result frame, which is hidden again
        // right after being shown.
        if (GameSession.isPremium) {
            firstLabel.setVisibility(View.VISIBLE);
            secondLabel.setVisibility(View.VISIBLE);
            firstLabel.setText(SPreferenceManager.resultStrings.get("3"));
            secondLabel.setText(SPreferenceManager.resultStrings.get("2"));
            resultFrame.setVisibility(View.GONE);
        }
    }
    /**
     * Back presses are ignored; the screen is left only through the home button, a result, or an
     * activity switch from onClick.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Handles every click registered with this listener: the settings panel and its toggles,
     * tournament restart, seat taps that send UPIT requests, tutorial steps, and links to other
     * screens. Every click first plays the button sound. Unlisted ids only clear
     * GameSession.isInventoryLoaded.
     */
    @Override
    public void onClick(View v) {

        SoundManager.playButton();
        Logger.debug("MainActivity", "onclick");

        Intent intent;
        switch (v.getId()) {

            case R.id.imgHistory1:

                intent = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(intent);

                break;

            // Leaving the game resets the connection state and sends RFTW for the user before
            // picking an exit path.
            case R.id.imgHomeButton:
                ConnectionState.reset();
                try {
                    JSONObject _obj = new JSONObject();
                    _obj.put("userId", GameSession.userId);
                    JSONObject _req = new JSONObject();
                    _req.put("data", _obj);
                    _req.put("en", "RFTW");
                    ServerConnector.emitEvent("req", _req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Randomly pick what follows leaving the game
                int ran = new Random().nextInt(3);
                Message msg;
                if (ran == 1) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    // Non-"FB" logins just finish. "FB" logins first notify
                    // Dashboard_Activity.messageHandler when it exists; the activity finishes
                    // either way.
                    if (!SPreferenceManager.getLoginType().equals("FB")) {
                        finish();
                    } else {
                        msg = new Message();
                        msg.what = 1314;
                        Handler dashboardHandler = Dashboard_Activity.messageHandler;
                        if (dashboardHandler == null) {
                            finish();
                        } else {
                            dashboardHandler.sendMessage(msg);
                            finish();
                        }
                    }
                } else if (ran == 2) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    if (!SPreferenceManager.getLoginType().equals("FB")) {
                        finish();
                    } else {
                        if (Dashboard_Activity.messageHandler == null) {
                            finish();
                        } else {
                            msg = new Message();
                            msg.what = 246;
                            Dashboard_Activity.messageHandler.sendMessage(msg);
                            finish();
                        }
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, MoreGameActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.frmOptSoundContainer:
            case R.id.optSoundControlBtn:
            case R.id.optSoundControlBack:
                // Each toggle receives the current Dashboard flag, which holds the inverse of the
                // stored setting, so passing it flips the option.
                toggleSoundOption(Dashboard_Activity.soundOn);
                break;
            case R.id.optPushNotificationBtn:
            case R.id.optPushNotificationBack:
            case R.id.frmOptNotificationContainer:
                toggleMusicOption(Dashboard_Activity.pushOn);
                break;
            case R.id.frmOptMagnetContainer:
            case R.id.optMagnetControlBtn:
            case R.id.optMagnetControlBack:
                // The magnet flag is copied into GameConfig before toggleMagnetOption changes it,
                // so GameConfig keeps the value from before the click.
                GameConfig.boolStateD = Dashboard_Activity.magnetOn;
                toggleMagnetOption(Dashboard_Activity.magnetOn);
                break;


            // optSettings opens and closes the panel: a closed panel is made VISIBLE and slides
            // in, and an open one slides out and is hidden by the slide-out listener.
            case R.id.optSettings:
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;

                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    boardScroll.setVisibility(View.VISIBLE);
                    boardScroll.startAnimation(slideInAnim);
                    boardLayout.startAnimation(slideInAnim);
                    isBoardHidden = true;
                }

                break;
            // Tapping the panel background closes it only when it is open and also clears the
            // inventory flag.
            case R.id.frmSettings:
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;
                    GameSession.isInventoryLoaded = false;

                }
                break;

            // Starts a new tournament: it restores colour and hides scores on all four seats,
            // resets their placement and the position placeholders, then sends TPR with the user
            // id. The connection state is reset only after the request is sent.
            case R.id.txtStartNewTournament:
                GameSession.isChallengeOpen = true;
                ConnectionState.matchActive = true;
                columnOrder = new int[]{0, 1, 2, 3};
                for (int m = 0; m < 4; m++) {
                    columnImages[m].setColorFilter(colorFilter);
                    rankLabels[m].setVisibility(View.INVISIBLE);
                }
                homeButton.setVisibility(View.GONE);
                // With x and y 0 each seat goes to X 0 and to a top margin of screenHeight minus
                // its height plus the 24/264 offset.
                positionView(columnLayouts[0], 0f, 0f, true);
                positionView(columnLayouts[1], 0f, 0f, true);
                positionView(columnLayouts[2], 0f, 0f, true);
                positionView(columnLayouts[3], 0f, 0f, true);
                codeLabel.setVisibility(View.INVISIBLE);
                runOnUiThread(new MainActivityDelayRunnable2(this));
                positionList.clear();
                for (int m = 0; m < 4; m++) {
                    positionList.add(-1);
                }
                try {
                    JSONObject _obj = new JSONObject();
                    _obj.put("id", GameSession.userId);
                    JSONObject _req = new JSONObject();
                    _req.put("data", _obj);
                    _req.put("en", "TPR");
                    ServerConnector.emitEvent("req", _req);
                    ConnectionState.reset();
                    messageView.setText(SPreferenceManager.playStrings.get("0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The "are you stuck" label forwards message 6678 to the board's handler only when it
            // exists.
            case R.id.lbl_playscreen_areyoustuck:
                Handler _h = SolitaireGameScreen.handler;
                if (_h != null)
                    _h.sendEmptyMessage(6678);

                break;
            // Tapping a seat either sends UPIT for the current user or invites the player sitting
            // there. Seat 0 targets the current user whenever no challenge match is running or the
            // seat is the user's own.
            case R.id.frm_currentUserContainer:
                if (!GameSession.isChallengeOpen || !ConnectionState.matchActive || userIds[0].equals(GameSession.userId))
                    sendUpitRequest();
                else {


                    sendInvite(0);

                }
                break;
            // Seat 1 depends on the mode: an active challenge match invites seat 1 unless it is
            // the user's, a challenge without an active match invites the first of seats 0 and 1
            // that is not the user, and head-to-head always invites 1.
            case R.id.frm_opponentUserContainer:
                if (GameSession.isChallengeOpen) {
                    if (ConnectionState.matchActive) {

                        if (!userIds[1].equals(GameSession.userId)) {

                            sendInvite(1);

                        } else {
                            sendUpitRequest();
                        }
                    } else {
                        if (!userIds[0].equals(GameSession.userId)) {
                            sendInvite(0);

                        } else if (!userIds[1].equals(GameSession.userId)) {
                            sendInvite(1);

                        }

                    }
                } else {
                    sendInvite(1);

                }
                break;
            // Seats 2 and 3 invite their player unless the seat belongs to the current user.
            case R.id.frm_opponentUserContainer3:
                if (!userIds[2].equals(GameSession.userId))
                    sendInvite(2);
                else
                    sendUpitRequest();
                break;
            case R.id.frm_opponentUserContainer4:
                if (!userIds[3].equals(GameSession.userId))
                    sendInvite(3);
                else
                    sendUpitRequest();
                break;
            case R.id.curUserContainer:
                sendUpitRequest();
                break;
            // The tour screen depends on isUserTurn, and this activity finishes after starting it.
            case R.id.txtMapStatus:
                if (isUserTurn)
                    intent = new Intent(MainActivity.this, US_Tour.class);
                else
                    intent = new Intent(MainActivity.this, Activity_WorldTour.class);
                startActivity(intent);
                finish();

                break;
            case R.id.imgFeedback:
                intent = new Intent(MainActivity.this, FeedbackForm.class);
                startActivity(intent);
                break;

            case R.id.frmNotificationContaner:
                intent = new Intent(MainActivity.this, Activity_Notification.class);
                startActivity(intent);
                break;

            case R.id.imgHowTo:
                intent = new Intent(getApplicationContext(), TutorialOne.class);
                intent.putExtra("flag", false);
                startActivity(intent);
                break;

            case R.id.imgRateApp:
                // The rate link first tries the market URI for this package; if no activity can
                // handle it, it falls back to the web store page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName()));
                    startActivity(intent);
                }
                break;

            case R.id.imgPrivacy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.studio.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
                startActivity(intent);
                break;
            case R.id.imgTermsCondition:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.studio.example/support/support_help1/SolitaireMultiplayer/Terms_of_Service"));
                startActivity(intent);
                break;
            case R.id.imgCloseButton:
                GameSession.isInventoryLoaded = false;
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;
                    GameSession.isInventoryLoaded = false;
                }
                break;

            case R.id.imgNoti:
                intent = new Intent(MainActivity.this, Activity_Notification.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                break;
            // Advances the board's tutorial. Step 1 sends goCardFoundation, steps 3 and 9 only
            // advance, step 4 starts the hint arrow animation without advancing, and step 10 sends
            // startRobot and jumps to 100.
            case R.id.tutorialButton:
                if (boardView.tutorialStep == 1) {
                    boardView.tutorialStep++;
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("userId", GameSession.userId);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "goCardFoundation");

                        JSONArray jArray = new JSONArray();
                        jArray.put(_req);

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (boardView.tutorialStep == 3) {
                    boardView.tutorialStep++;
                } else if (boardView.tutorialStep == 4) {
                    // The hint arrow follows a 30-frame MoveAnimation between the four GameConfig
                    // points, starting at frame 0 and tilted -15.
                    boardView.tutorialHintActive = true;
                    boardView.hintArrow.setRotation(90.0F);
                    boardView.hintPath = new MoveAnimation(GameConfig.floatStateT,
                            GameConfig.floatStateU, GameConfig.floatStateV, GameConfig.floatStateW,
                            30);
                    boardView.hintAnimating = true;
                    boardView.hintFrame = 0;
                    boardView.hintStarted = false;
                    boardView.hintRotation = -15;
                    boardView.hintPathFrame = 0;
                    GameSession.hintTargetHighlight = true;
                } else if (boardView.tutorialStep == 9) {
                    boardView.tutorialStep = 10;
                } else if (boardView.tutorialStep == 10) {

                    // The startRobot request carries only the user id; the JSONArray built beside
                    // it is not sent.
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("userId", GameSession.userId);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "startRobot");

                        JSONArray jArray = new JSONArray();
                        jArray.put(_req);

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boardView.tutorialStep = 100;
                    previewFrame.setVisibility(View.INVISIBLE);
                    GameSession.isRefreshing = false;
                }

                // Step 100 is checked after the chain, so the click that moves step 10 to 100 also
                // sends firstStuck in the same pass.
                if (boardView.tutorialStep == 100) {

                    try {
                        JSONObject _obj = new JSONObject();


                        // Prepare the socket request
                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "firstStuck");

                        // Emit the event
                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameSession.isReady = true;
                    GameSession.isRefreshing = false;
                    previewFrame.setVisibility(View.INVISIBLE);
                }

                break;
            // Starts the next world-tour tournament: it clears the pending result dialogs, resets
            // seats as in txtStartNewTournament, and sends US_TPR_world or TPR_world, based on
            // isUserTurn, with the last world-tour country and city.
            case R.id.txtWin3Star:
                SPreferenceManager.pendingWinDialog = false;
                SPreferenceManager.pendingLoseDialog = false;
                GameSession.isChallengeOpen = true;
                ConnectionState.matchActive = true;
                secondLabel.setVisibility(View.INVISIBLE);
                firstLabel.setVisibility(View.INVISIBLE);
                codeLabel.setVisibility(View.INVISIBLE);
                columnOrder = new int[]{0, 1, 2, 3};
                for (int m = 0; m < 4; m++) {
                    columnImages[m].setColorFilter(colorFilter);
                    rankLabels[m].setVisibility(View.INVISIBLE);
                }
                homeButton.setVisibility(View.GONE);
                positionView(columnLayouts[0], 0f, 0f, true);
                positionView(columnLayouts[1], 0f, 0f, true);
                positionView(columnLayouts[2], 0f, 0f, true);
                positionView(columnLayouts[3], 0f, 0f, true);

                positionList.clear();
                for (int m = 0; m < 4; m++) {
                    positionList.add(-1);
                }
                runOnUiThread(new MainActivityDelayRunnable2(this));
                messageView.setText(SPreferenceManager.playStrings.get("0"));
                if (isUserTurn) {
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("id", GameSession.userId);

                        _obj.put("wt_c", Activity_WorldTour.lastWtCountry);
                        _obj.put("wt_s", Activity_WorldTour.lastWtCity);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "US_TPR_world");

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("id", GameSession.userId);

                        _obj.put("wt_c", Activity_WorldTour.lastWtCountry);
                        _obj.put("wt_s", Activity_WorldTour.lastWtCity);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "TPR_world");

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                GameSession.isInventoryLoaded = false;
                break;
        }

    }

    /**
     * Builds the whole screen. The order matters: bindViews, initSettingsViews,
     * initTournamentViews and initTutorial must bind every view that layoutScreen sizes, and the
     * colour filters and codeLabel must exist before handleGroupData uses them, so layoutScreen
     * runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainactivity);
        boardView = new SolitaireGameScreen(this, this);
        playerList = new ArrayList<GameCard>();
        messageQueue = new LinkedList<String>();
        // rowLayouts and cardPositions are allocated here; userIds is rebuilt with four empty
        // strings, so seat comparisons never meet null.
        rowLayouts = new RelativeLayout[2];
        cardPositions = new float[2][2];
        userIds = new String[4];
        userIds[0] = "";
        userIds[1] = "";
        userIds[2] = "";
        userIds[3] = "";
        // The set fades in over one second and, after a one-second start offset, fades out over
        // one second, giving two seconds in total.
        animationSet = new AnimationSet(true);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(1000);
        fadeOutAnim.setStartOffset(1000);
        animationSet.addAnimation(fadeInAnim);
        animationSet.addAnimation(fadeOutAnim);
        // The resync flag is cleared at every screen start.
        SPreferenceManager.isResync = false;
        isAnimating = false;
        notificationContainer = (FrameLayout) findViewById(R.id.frmNotificationContaner);
        notificationContainer.setOnClickListener(this);
        notificationContainer.setVisibility(View.INVISIBLE);
        streakLabel = (TextView) this.findViewById(R.id.txtUserNotificationContainer);
        comboLabel = (TextView) this.findViewById(R.id.notificationcounter);
        goalLabel = (TextView) this.findViewById(R.id.notificationcounter1);
        boldFont = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");

        chatListView = (ListView) findViewById(R.id.chat_list1);
        MainActivity.overlayContainer = (FrameLayout) findViewById(R.id.layout);
        chatUserPopup = (TextView) findViewById(R.id.chatuserpopup);
        opponentChatPopup = (TextView) findViewById(R.id.chatopponentuserpopup);
        buttonRow = (LinearLayout) findViewById(R.id.frmChatContainer);
        shareCheckBox = (CheckBox) findViewById(R.id.chkShare);

        MainActivity.bottomOverlay = (FrameLayout) findViewById(R.id.abc_back);
        drawLayout = (FrameLayout) findViewById(R.id.drawLayout);
        iconBottomExtra = (ImageView) findViewById(R.id.winner_close);

        MainActivity.maintenanceNote = (TextView) this.findViewById(R.id.txtMaintenanceNoteMA);
        stockFrame = (FrameLayout) findViewById(R.id.winnerScreenAnimation);
        undoCountLabel = (TextView) this.findViewById(R.id.winnermsg);

        // One DisplayImageOptions shared by every photo and flag: memory and disc cache, exact
        // scaling, EXIF rotation, and corners rounded with a radius of 10.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();

        shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_up);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);

        // The dialog is created early so the reconnect and wait dialogs reuse one instance.
        progressDialog = new ProgressDialog(this);
        levelText = (TextView) findViewById(R.id.lbl_playscreen_magic);
        bestLabel = (TextView) findViewById(R.id.scoreStatus);
        bestLabel.setText(SPreferenceManager.marathonPlayStrings.get("9") + "\n"
                + SPreferenceManager.marathonPlayStrings.get("10"));
        bestLabel.setVisibility(View.INVISIBLE);
        movesText = (TextView) findViewById(R.id.lbl_playscreen_areyoustuck);
        movesText.setText(SPreferenceManager.messageStrings.get("82"));
        leftLabel = (TextView) findViewById(R.id.lbl_playscreen_roundmessage);
        centerLabel = (TextView) findViewById(R.id.lbl_playscreen_roundmessage1);
        bonusText = (TextView) findViewById(R.id.lbl_playscreen_timermsg);
        homeButton = (ImageView) findViewById(R.id.imgHomeButton);
        menuLayout = (RelativeLayout) findViewById(R.id.stratContainer);
        homeButton.setOnClickListener(this);
        movesText.setOnClickListener(this);
        homeButton.setVisibility(View.GONE);
        MainActivity.isForeground = true;
        // bindViews must run before initSettingsViews and initTournamentViews, because
        // layoutScreen and later handlers expect all three sets of fields to be bound.
        bindViews();
        historyButton = (ImageView) this.findViewById(R.id.imgHistory1);
        historyButton.setOnClickListener(this);
        initSettingsViews();
        bottomOverlay.setVisibility(View.GONE);
        drawLayout.setVisibility(View.GONE);

        gameConnection = new ServerConnector();
        lastTapTime = 0L;

        MainActivity.timerView = (TextView) findViewById(R.id.maintimer);
        initHandler2();
        // The libGDX view runs without accelerometer or compass and in immersive mode.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;
        // This second SolitaireGameScreen replaces the one built at the top of onCreate; it is the
        // one handed to initializeForView and added on top of overlayContainer's existing
        // children.
        boardView = new SolitaireGameScreen(this, this);
        divider = initializeForView(boardView, cfg);
        MainActivity.overlayContainer.addView(divider, MainActivity.overlayContainer.getChildCount());

        initTournamentViews();
        codeLabel = (TextView) findViewById(R.id.txtNote);
        Logger.log("MainActivity", "_MainActivity onCreate()");
        // A challenge opens the tournament layout with touch on the board disabled; otherwise a
        // sent invite opens the rematch layout and anything else opens head-to-head, both with the
        // board accepting touch.
        if (GameSession.isChallengeOpen) {
            boardView.touchEnabled = false;
            ConnectionState.matchActive = true;
            matchLayout.setVisibility(View.VISIBLE);
            bottomOverlay.setVisibility(View.GONE);
            drawLayout.setVisibility(View.GONE);
            GameSession.isInGame = true;
            codeLabel.setText(SPreferenceManager.tournamentStrings.get("0"));
            Logger.log("MainActivity", "_MainActivity start tournament");
        } else {
            boardView.touchEnabled = true;
            MainActivity.overlayContainer.setVisibility(View.GONE);
            if (GameSession.isInviteSent) {
                Logger.log("MainActivity", "_MainActivity start draw match");
                matchLayout.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.GONE);
                drawLayout.setVisibility(View.VISIBLE);
                setupRematchViews();
            } else {
                bottomOverlay.setVisibility(View.VISIBLE);
                matchLayout.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                startHeadToHead();
            }
        }

        previewFrame = (FrameLayout) this.findViewById(R.id.tutorial);
        bestText = (TextView) this.findViewById(R.id.tutorialtxt);
        leftFrame = (FrameLayout) this.findViewById(R.id.hintCard);
        leftFrame.setVisibility(View.GONE);
        tutorialButton = (TextView) this.findViewById(R.id.tutorialButton);
        tutorialButton.setOnClickListener(this);
        hintMessageView = (TextView) this.findViewById(R.id.hindCardMsg);
        freeMagicText = (TextView) this.findViewById(R.id.freemagic);
        isGameOver = false;
        isPaused = false;
        // showTutorialStep needs previewFrame, which is bound just above; step 0 resets the
        // board's tutorial.
        initTutorial();
        showTutorialStep(0);
        // Saturation 0 gives the grey filter for losers and saturation 1 gives the full-colour
        // filter used on a restart.
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1);
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
        // The stored group payload is applied only after grayFilter, codeLabel and messageView
        // exist, since handleGroupData uses all three.
        if (GameSession.isChallengeOpen) {
            handleGroupData(ConnectionState.lastTarget);
        }
        // The format groups digits in threes with no decimal places.
        scoreFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        dateText = SPreferenceManager.dashboardStrings.get("26");
        modeText = SPreferenceManager.marathonPlayStrings.get("5");
        statusText = SPreferenceManager.marathonPlayStrings.get("1");
        hintText = SPreferenceManager.marathonPlayStrings.get("2");
        rankText = SPreferenceManager.messageStrings.get("48");
        pathText = SPreferenceManager.marathonPlayStrings.get("15");
        redSuitLabel = SPreferenceManager.marathonPlayStrings.get("16");
        nameText = SPreferenceManager.marathonPlayStrings.get("14");
        columnCounts = new int[4][2];
        menuLayout.setVisibility(View.INVISIBLE);
        // layoutScreen runs last so that every view it sizes is already bound and maxCombo gets
        // the screen width before anything else reads it.
        layoutScreen();
        // Message 1311 tells the dashboard this screen has started; it is skipped when the
        // dashboard handler is null.
        Message mg = new Message();
        mg.what = 1311;
        if (Dashboard_Activity.messageHandler != null)
            Dashboard_Activity.messageHandler.sendMessage(mg);
        // Chat messages come from the "data" array of the JSON in GameSession.sessionToken; a
        // parse failure leaves the list empty.
        try {
            chatMessages = new ArrayList<String>();
            JSONObject jObj = new JSONObject(GameSession.sessionToken);
            JSONArray jarray = jObj.getJSONArray("data");
            for (int i = 0; i < jarray.length(); i++) {
                chatMessages.add(jarray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A GCMC request goes out at the end of every onCreate.
        sendGcmcRequest();
    }

    /**
     * Pauses sound, marks the screen as no longer in the foreground, and cancels all six Timer
     * fields so no task keeps ticking against the destroyed activity. The CountDownTimer
     * subclasses started elsewhere are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundManager.setPaused(true);
        Logger.log("MainActivity", "_eve main activity Destroy");
        MainActivity.isForeground = false;
        stockFrame.setVisibility(View.GONE);
        GameSession.isPriceLoaded = false;
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        if (drawTimer != null) {
            drawTimer.cancel();
        }
        if (dealTimer != null) {
            dealTimer.cancel();
        }
        pendingTimerCount = 0;
        lastTimerText = "";
    }

    /**
     * Sound is paused whenever the screen leaves the foreground; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.setPaused(true);
    }

    /**
     * Resumes sound, recreates any static handler that is null, rebinds gameConnection to this
     * activity and its handler, re-applies the toggles whose Dashboard flags match stored values,
     * and refreshes the dot icons.
     */
    @Override
    protected void onResume() {
        SoundManager.setPaused(false);
        if (animDurationValue < 10)
            SoundManager.flush();
        super.onResume();
        // finish() clears handler, so a resume after that builds a new one before it is given to
        // the connection.
        if (handler == null)
            initHandler2();
        gameConnection.parentActivity = this;
        ServerConnector.appContext = this;
        gameConnection.setEventHandler(handler);
        if (chatHandler == null)
            initHandler();
        if (animHandler == null)
            initAnimHandler();
        if (gameHandler == null)
            gameHandler = new Handler(new MainHandlerCallback(this));
        if (uiHandler == null)
            uiHandler = new Handler(new StuckScreenHandler(this));
        boolean getMagnetControl = SPreferenceManager.isMagnetControlOn();
        boolean getPushNotification = SPreferenceManager.isPushNotificationOn();
        boolean getSoundControl = SPreferenceManager.isSoundControlOn();
        // Each check compares a Dashboard flag with the stored setting; because the toggles keep
        // the flag as the inverse, equality means the pair is out of step and the toggle is run
        // again.
        if (Dashboard_Activity.magnetOn == getMagnetControl) {
            Dashboard_Activity.magnetOn = SPreferenceManager.isMagnetControlOn();
            toggleMagnetOption(Dashboard_Activity.magnetOn);
        }

        // Here the sound flag's comparison decides whether push is re-toggled, and the next block
        // uses the push flag to decide on sound.
        if (Dashboard_Activity.soundOn == getSoundControl) {
            Dashboard_Activity.pushOn = SPreferenceManager.isPushNotificationOn();
            toggleMusicOption(Dashboard_Activity.pushOn);
        }

        if (Dashboard_Activity.pushOn == getPushNotification) {
            Dashboard_Activity.soundOn = SPreferenceManager.isSoundControlOn();
            toggleSoundOption(Dashboard_Activity.soundOn);
        }
        // Dot images are redrawn last, after any toggles above have changed the flags.
        updateDotIcons();
    }

    /**
     * Builds the static animHandler with a MaintenanceNoteHandler bound to this activity; onResume
     * calls it only when animHandler is null.
     */
    public void initAnimHandler() {
        animHandler = new Handler(new MaintenanceNoteHandler(this));
    }

    /**
     * Sends a GCMC request with the current user id as "uid"; errors are only printed.
     */
    public void sendGcmcRequest() {

        try {
            JSONObject j1 = new JSONObject();
            j1.put("uid", GameSession.userId);
            JSONObject j2 = new JSONObject();
            j2.put("data", j1);
            j2.put("en", "GCMC");
            ServerConnector.emitEvent("req", j2);
        } catch (Exception e) {
            e
                    .printStackTrace();
        }
    }

    /**
     * Sends an UPIT request for the current user under the UserDataKeys.userIdKey key; seat taps
     * use it when the tapped seat belongs to the user.
     */
    public void sendUpitRequest() {

        try {
            JSONObject j1 = new JSONObject();
            j1.put(UserDataKeys.userIdKey, GameSession.userId);
            JSONObject j2 = new JSONObject();
            j2.put("data", j1);
            j2.put("en", "UPIT");
            ServerConnector.emitEvent("req", j2);
        } catch (Exception e) {
            e
                    .printStackTrace();
        }
    }

    /**
     * Sets up the head-to-head intro: it hides the four player containers, fills both names and
     * the photo and flag images with their own listeners, and, unless a sync is pending, sets the
     * platform icons and seat names and starts the draw countdown.
     */
    public void startHeadToHead() {
        Logger.log("MainActivity", "_MainActivity start headtohead");
        System.out.println("****************  setdata headtohead ********************");
        // All four containers start GONE here; layoutPlayers positions the pair later.
        frameContainers[0].setVisibility(View.GONE);
        frameContainers[1].setVisibility(View.GONE);
        frameContainers[2].setVisibility(View.GONE);
        frameContainers[3].setVisibility(View.GONE);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.lastMessage);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.playerFlagUrl);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.language);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.opponentId);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.opponentFlagUrl);
        Logger.log("MainActivity", "_checkImageProblem --" + GameSession.email);
        headline = (MagicTextView) this.findViewById(R.id.main_pname);
        footerText = (MagicTextView) this.findViewById(R.id.main_oname);
        leftCardIcon = (ImageView) this.findViewById(R.id.main_user_photo);
        opponentPhoto = (ImageView) this.findViewById(R.id.main_opp_user_photo);
        undoIcon = (ImageView) this.findViewById(R.id.main_user_flag);
        hintIcon = (ImageView) this.findViewById(R.id.main_opp_flag);
        headline.setText(GameSession.playerName);
        headline.setTypeface(null, Typeface.BOLD);
        headline.setTypeface(boldFont);
        headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
        headline.setStroke(1f, Color.BLACK);
        footerText.setText(GameSession.friendsList);
        footerText.setTypeface(null, Typeface.BOLD);
        footerText.setTypeface(boldFont);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24));
        footerText.setStroke(1f, Color.BLACK);
        // Opponent photo loads from GameSession.opponentId, while setUserProfileData uses
        // GameSession.gender for the opponent's image.
        ImageLoader.getInstance().displayImage(GameSession.lastMessage, leftCardIcon, imageOptions, new SecondImageLoadListener(this));
        ImageLoader.getInstance().displayImage(GameSession.opponentId, opponentPhoto, imageOptions, new MainImageLoadListener4(this));
        ImageLoader.getInstance().displayImage(GameSession.playerFlagUrl, undoIcon, imageOptions, new ImageLoadListener2(this));
        ImageLoader.getInstance().displayImage(GameSession.opponentFlagUrl, hintIcon, imageOptions, new ImageLoadListener3(this));

        // With a sync pending the icons, names and countdown are not set here.
        if (!ConnectionState.syncPending) {
            Logger.log("MainActivity", "_MainActivity headtoheadplayStart=false ");
            try {
                JSONObject j2 = new JSONObject(RequestKeys.emptyText);
                JSONObject currentObj = j2.getJSONObject("data");
                JSONArray jarray = currentObj
                        .getJSONArray("user");
                if (GameSession.userId.equals(jarray.getJSONObject(0).getString("_id"))) {
                    column2 = 1;
                    if (jarray.getJSONObject(0).getInt("gI") == 0) {
                        column2 = 1;
                    } else
                        column2 = 0;

                } else {
                    if (jarray.getJSONObject(1).getInt("gI") == 1) {
                        column2 = 0;
                    } else
                        column2 = 1;
                    column2 = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (GameSession.playerDeviceType.equals("android")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.playerDeviceType.equals("FB")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
            }
            if (GameSession.opponentDeviceType.equals("android")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.opponentDeviceType.equals("FB")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
            }

            playerNameViews[0].setText(shortenName(GameSession.playerName));
            playerNameViews[1].setText(shortenName(GameSession.friendsList));
            // The draw countdown starts only on the non-sync path.
            startDrawTimer();
        }
    }


    /**
     * Zooms view from nothing to full size around its centre over 500 ms and keeps the final
     * frame; only ImageViews are accepted, and anything else throws.
     */
    public void startZoomAnimation(View view) {
        if (!(view instanceof ImageView)) {
            throw new UnsupportedOperationException();
        }
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 means the view's own centre.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1,
                0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    // Sizes the chat container and places both chat popups beside the user's avatar.
    public void layoutChatPopups() {
        chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmChatContainer).getLayoutParams();
        int c = screenHeight * 344 / 1280;
        int imageButtonWidth = c * 340 / 344;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
        // xpos is the right edge of vsTag and ypos its vertical centre; subtracting ypos from
        // screenHeight flips it, so vsTag's y counts up from the bottom edge.
        float xpos = boardView.vsTag.getX() + boardView.vsTag.getWidth();
        float ypos = boardView.vsTag.getY() + (boardView.vsTag.getHeight() / 2.0f);
        chatLayoutParams.leftMargin = (int) xpos;
        // The chat container is 344 reference px high with a 340:344 aspect and is centred on
        // vsTag's middle; on a 1280-high screen with ypos 600 its top margin is 1280 - 600 - 172 =
        // 508.
        chatLayoutParams.topMargin = (int) (screenHeight - ypos) - (c / 2);
        chatUserPopup.setTypeface(SPreferenceManager.getTypeface());
        chatUserPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(15));
        chatLayoutParams = (FrameLayout.LayoutParams) chatUserPopup.getLayoutParams();
        c = screenHeight * 40 / 1280;
        imageButtonWidth = c * 150 / 40;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
        chatLayoutParams.leftMargin = (int) xpos;
        chatLayoutParams.topMargin = (int) (screenHeight - ypos) - (c / 2);
        opponentChatPopup.setTypeface(SPreferenceManager.getTypeface());
        opponentChatPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(15));
        chatLayoutParams = (FrameLayout.LayoutParams) opponentChatPopup.getLayoutParams();
        c = screenHeight * 40 / 1280;
        imageButtonWidth = c * 150 / 40;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
    }

    /**
     * Marks the player as in a game, has the board deal the cards, and clears the network flag
     * before the countdown starts.
     */
    public void startDrawTimer() {
        Logger.log("MainActivity", "DrawMatch------timer_count ");
        GameFlags.resetBoardRequested = true;
        GameSession.isInGame = true;
        ConnectionState.networkOk = false;
        // A previous timer is cancelled before the new one, so only one MatchTimerTask ticks at a
        // time.
        if (drawTimer == null) {
            drawTimer = new Timer();
        } else {
            drawTimer.cancel();
            drawTimer = new Timer();
        }
        // The countdown starts at 4 before the first tick, which runs immediately.
        drawCountdown = 4;
        drawTimer.scheduleAtFixedRate(new MatchTimerTask(this), 0, 1000);
    }

    /**
     * Starts the per-second deal countdown: it requests both a restart and a board reset, shows
     * SessionState.lastPayload in both round labels, sets bonusPoints to 4, and replaces any
     * earlier deal timer.
     */
    public void startDealTimer() {
        GameFlags.restartRequested = GameFlags.resetBoardRequested = true;
        GameSession.isInGame = true;
        // lastPayload holds the round text chosen in handleGroupData, so both labels show the
        // current round's text.
        leftLabel.setText(SessionState.lastPayload);
        centerLabel.setText(SessionState.lastPayload);
        bonusPoints = 4;
        if (dealTimer == null) {
            dealTimer = new Timer();
        } else {
            dealTimer.cancel();
            dealTimer = new Timer();
        }
        // The first tick runs immediately on the Timer thread, then every second.
        dealTimer.scheduleAtFixedRate(new MainCountdownTask(this), 0, 1000);
    }

    /**
     * Looks up the views of the tutorial popup and the views next to it that onCreate does not
     * bind itself; layoutScreen sizes all of them.
     */
    private void initTutorial() {
        dateLabel = (TextView) findViewById(R.id.dateLabel);
        cardBackIcon = (ImageView) findViewById(R.id.cardBackIcon);
        messageView = (TextView) findViewById(R.id.messageView);
    }

    /**
     * Puts the board's tutorial at the given step; the tutorial popup shows only in a tutorial
     * game.
     */
    void showTutorialStep(int step) {
        boardView.tutorialStep = step;
        previewFrame.setVisibility(GameSession.isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the board's magnet state on the settings panel; Dashboard_Activity.magnetOn holds the
     * inverse of the setting.
     */
    void setBoardMode(boolean magnet) {
        Dashboard_Activity.magnetOn = !magnet;
        updateDotIcons();
    }
}
