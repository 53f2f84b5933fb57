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

import goodfellowe.pennycuff.fireworks.SkyView;

import model.GameCard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Queue;
import java.util.Timer;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

	public static ArrayList<GameCard> playerList;
	public static int selectedIndex;
	public static Queue<String> messageQueue;
	public static TextView[] cardLabels;
	public static Handler uiHandler;
	public static String opponentId;
	public static String lastMessage;
	public static String statusMessage;
	public static Handler handler;
	public static Handler chatHandler;
	protected static Handler gameHandler;
	protected static Handler updateHandler;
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
	SocketActivity gameConnection;
	AlphaAnimation fadeInAnim;
	String statusText;
	long pauseTime;
	AlphaAnimation fadeOutAnim;
	String subtitleText;
	e.d.a.b.d_2 imageLoader;
	String hintText;
	TextView undoLabel;
	Timer countdownTimer;
	String promoText;
	TextView statusLabel;
	String nameText;
	private FrameLayout leftPanel;
	String shareUrl;
	int pileCount;
	String rankText;
	private FrameLayout centerPanel;
	String shareText;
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
	int column0;
	SolitaireGameScreen boardView;
	FrameLayout overlayFrame;
	private ImageView iconTopLeft;
	int column1;
	int coinCount;
	ImageView[] progressImage;
	private ImageView iconTopRight;
	int column2;
	Timer elapsedTimer;
	ProgressBar[] progressBars;
	private ImageView iconTopCenter;
	CheckBox soundCheckBox;
	Timer dealTimer;
	TextView headline;
	private ImageView iconMiddleLeft;
	RelativeLayout menuLayout;
	private ImageView iconMiddle;
	RelativeLayout matchLayout;
	TextView streakText;
	RelativeLayout[] columnLayouts;
	ImageView imageEnableDisable;
	TextView comboText;
	ImageView[] cardImages;
	RelativeLayout boardLayout;
	ImageView repeatImg;
	String hintCardIds;
	ImageView[] columnImages;
	ImageView historyButton;
	Timer autoPlayTimer;
	ImageView[] countryFlagViews;
	ScrollView boardScroll;
	ImageView closeButton;
	Timer hintTimer;
	TextView[] faceLabels;
	private ImageView iconCenterLeft;
	MagicTextView footerText;
	Timer comboTimer;
	TextView tvHint;
	private ImageView iconCenter;
	RelativeLayout[] rowLayouts;
	Timer drawTimer;
	TextView tvDeckText;
	private ImageView iconBottomLeft;
	float[][] columnXCoords;
	long startTime;
	TextView messageViewDeck;
	private ImageView iconBottom;
	int[][] cardPositions;
	int cardWidth;
	private ImageView iconBottomRight;
	FrameLayout[] loseOverlays;
	ImageView clockImg;
	int selectedGameMode;
	private ImageView iconBottomExtra;
	RelativeLayout[] frameContainers;
	ImageView cardBackIcon;
	int tournamentId;
	private ImageView iconExtra;
	RelativeLayout[] dummyLayouts;
	ImageView avatarImage;
	ImageView undoIcon;
	ImageView[] pileImages;
	ImageView currentAvatar;
	TextView[] rankLabels;
	MagicTextView tableTitle;
	RelativeLayout currentUserContainer;
	ImageView[] profileImages;
	MagicTextView levelNameLabel;
	ImageView[] extraImages;
	boolean isGameOver;
	ImageView[] flagImages;
	boolean isPaused;
	ImageView hintIcon;
	int dealerIndex;
	MagicTextView[] magicLabels;
	Animation pulseAnim;
	int maxCombo;
	public TextView rankText2;
	TextView[] resultTexts;
	Animation shineAnim;
	public TextView bonusText;
	FrameLayout drawFrame;
	Typeface typeface;
	public TextView statusText2;
	public TextView hintLabel2;
	ColorMatrix colorMatrix;
	TextView movesText2;
	public TextView movesText;
	ColorMatrix grayMatrix;
	TextView timeLabel2;
	public TextView timerView;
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
	/**
	 * One slot per player, four in all. Entries start empty rather than null, so string calls on
	 * them do not throw before names arrive.
	 */
	String[] playerNames = {"", "", "", ""};
	int fontSize = 24;
	String tagText = "";
	String subtagText = "";
	int lostPlayer1 = 0;
	int lostPlayer2 = 0;
	boolean isLocked = false;
	/**
	 * Used as a duration; Android animations take durations in milliseconds.
	 */
	int animDuration = 100;
	int bonusPoints = 0;
	int drawCountdown = 0;
	/**
	 * A multiplier: a size of 100 becomes 130.
	 */
	float scaleFactor = 1.3f;
	int moveCount = 0;
	/**
	 * Three entries, so any index into this array must be 0, 1 or 2.
	 */
	int[] starDrawables = {
			R.drawable.bkgstar1s,
			R.drawable.bkgstar2s,
			R.drawable.bkgstar3s };
	SkyView skyView = null;
	boolean hasStar = false;
	boolean isAnimating = false;
	/**
	 * Four rows of two values, matching the four player slots.
	 */
	int[][] layoutGrid = new int[4][2];
	/**
	 * Starts as the identity order, column i at slot i, and holds indices 0 to 3 for the four
	 * columns.
	 */
	int[] columnOrder = {0, 1, 2, 3};
	Animation enterAnim = null;
	Animation exitAnim = null;
	long lastTapMillis = 0L;
	boolean isFirstDeal = true;
	/**
	 * One width per column, four in all, each zero until set.
	 */
	int[] cardWidths = new int[4];
	ArrayList<Integer> positionList = new ArrayList<Integer>();
	ArrayList<Integer> redoStack = new ArrayList<Integer>();
	// maxCombo is still 0 while the instance is being built
	float ratio = maxCombo * 0.5f / 100.0f;
	int pressCount = 0;
	int pendingTimerCount = 0;
	boolean isBoardHidden = false;

	/**
	 * Plays slideOutAnim on both the board and its scroll view only while isBoardHidden is set,
	 * then clears the flag, so a second call does nothing until the flag is set again.
	 */
	final void hideBoard() {
		if (isBoardHidden) {
			// The same Animation instance is started on two views; both views share its timing.
			boardLayout.startAnimation(slideOutAnim);
			boardScroll.startAnimation(slideOutAnim);
			isBoardHidden = false;
		}
	}

	private void initHandler() {
		// The Handler binds to the Looper of the calling thread, so this must run on a thread with
		// a Looper, normally the main thread. Because the field is static, each call replaces the
		// handler for every instance.
		chatHandler = new Handler(new EmptyMessageHandler(this));
	}

	/**
	 * Loop bound comes from columnLayouts, so columnImages, faceLabels, cardImages and
	 * countryFlagViews must each have at least that many entries, or the loop throws
	 * ArrayIndexOutOfBoundsException. Every array and label must be non-null when this runs.
	 */
	private void hideResultViews() {
		for (int i = 0; i < columnLayouts.length; i++) {
			columnImages[i].setVisibility(View.INVISIBLE);
			faceLabels[i].setVisibility(View.INVISIBLE);
			// A running animation is cleared first so it cannot keep drawing the card after it is
			// set to GONE.
			if (cardImages[i].getAnimation() != null) {
				cardImages[i].clearAnimation();
			}

			// Cards use GONE so they give up their layout space. The images, labels and flags use
			// INVISIBLE, which keeps their space, so the layout around them does not shift.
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
		// The panel is removed from layout while its frame only becomes invisible, so the frame
		// still takes up space.
		resultPanel.setVisibility(View.GONE);
	}
}
