package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import model.GameCard;

public class MainActivity extends AndroidApplication implements View.OnClickListener {
    public static ArrayList<GameCard> playerList;
    public static int aFlag;
    public static Queue<String> messageQueue;
    public static TextView[] cardLabels;
    public static Handler animHandler;
    public static String opponentId;
    public static String lastMessage;
    public static Handler handler;
    public static Handler chatHandler;
    protected static Handler gameHandler;
    protected static Handler uiHandler;
    protected static boolean isForeground;
    static FrameLayout overlayContainer;
    static FrameLayout bottomOverlay;
    static TextView timerView;
    static TextView maintenanceNote;
    public TextView bestLabel;
    ListView chatListView;
    public TextView hintMessageView;
    FrameLayout.LayoutParams chatLayoutParams;
    GameCard currentCard;
    LinearLayout buttonRow;
    TextView chatUserPopup, opponentChatPopup;
    ArrayList<String> chatMessages;
    FrameLayout notificationContainer;
    TextView streakLabel;
    ProgressDialog progressDialog;
    TextView comboLabel;
    AnimationSet animationSet;
    TextView goalLabel;
    SocketActivity gameConnection;
    AlphaAnimation fadeInAnim, fadeOutAnim;
    e.d.a.b.d_2 imageOptions;
    String dateText, modeText, statusText, hintText, rankText, nameText, rankLabel, pathText;
    View divider;
    TextView undoCountLabel;
    FrameLayout leftFrame;
    FrameLayout stockFrame;
    SolitaireGameScreen boardView;
    FrameLayout drawLayout;
    int column2;
    CheckBox shareCheckBox;
    Timer comboTimer;
    RelativeLayout matchLayout;
    RelativeLayout currentUserContainer;
    String lastTimerText;
    Timer drawTimer;
    Timer dealTimer;
    RelativeLayout[] rowLayouts;
    TextView codeLabel;
    float[][] cardPositions;
    long lastTapTime;
    TextView freeMagicText;
    //colums count
    int[][] columnCounts;
    private ImageView historyButton;
    FrameLayout[] loseOverlays;
    ImageView leftCardIcon, opponentPhoto;
    RelativeLayout[] frameContainers;
    private ImageView closeButton;
    ImageView undoIcon, iconBottomExtra, hintIcon;
    MagicTextView headline, footerText;
    RelativeLayout menuLayout;
    boolean isGameOver, isPaused;
    ImageView[] playerPlatformIcons;
    ImageView homeButton;
    MagicTextView[] playerNameViews;
    Animation pulseAnim;
    int screenHeight;
    public TextView firstLabel;
    Animation shakeAnim;
    public TextView bestText;
    FrameLayout previewFrame;
    Typeface boldFont;
    public TextView levelText;
    public TextView bonusText;
    ColorMatrix grayMatrix, colorMatrix;
    public TextView movesText;
    public TextView leftLabel;
    ColorMatrixColorFilter grayFilter, colorFilter;
    public TextView centerLabel;
    public TextView secondLabel;
    public TextView tutorialButton;
    DecimalFormat scoreFormat;
    public boolean isMuted = false;
    String emptyText = "";
    int errorCount = 0;
    String[] userIds = {"", "", "", ""};
    int fontSize = 24;
    boolean isAnimating = false;
    int animDurationValue = 100;
    int dealCountdown = 0;
    int drawCountdown = 0;
    int pendingTimerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainactivity);
        boardView = new SolitaireGameScreen(this, this);
        playerList = new ArrayList<GameCard>();
        messageQueue = new LinkedList<String>();
        rowLayouts = new RelativeLayout[2];
        cardPositions = new float[2][2];
        // Every id starts as an empty string rather than null, so string comparisons on them do
        // not fail.
        userIds = new String[4];
        userIds[0] = "";
        userIds[1] = "";
        userIds[2] = "";
        userIds[3] = "";
        // The shared set fades in over 1 s, then fades out over 1 s starting at the 1 s offset, so
        // one pass lasts 2 s.
        animationSet = new AnimationSet(true);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(1000);
        fadeOutAnim.setStartOffset(1000);
        animationSet.addAnimation(fadeInAnim);
        animationSet.addAnimation(fadeOutAnim);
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

        e.d.a.b.d_2.a_2 builder = new e.d.a.b.d_2.a_2();
        builder.a(true);
        builder.b(true);
        builder.a(e.d.a.b.a.d_2.EXACTLY);
        builder.d(true);
        builder.a(new e.d.a.b.c.b_2(10));
        imageOptions = builder.a();

        shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_up);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);

        progressDialog = new ProgressDialog(this);
        levelText = (TextView) findViewById(R.id.lbl_playscreen_magic);
        bestLabel = (TextView) findViewById(R.id.scoreStatus);
        bestLabel.setText(SPreferenceManager.strings4.get("9") + "\n"
                + SPreferenceManager.strings4.get("10"));
        bestLabel.setVisibility(View.INVISIBLE);
        movesText = (TextView) findViewById(R.id.lbl_playscreen_areyoustuck);
        movesText.setText(SPreferenceManager.strings3.get("82"));
        leftLabel = (TextView) findViewById(R.id.lbl_playscreen_roundmessage);
        centerLabel = (TextView) findViewById(R.id.lbl_playscreen_roundmessage1);
        bonusText = (TextView) findViewById(R.id.lbl_playscreen_timermsg);
        homeButton = (ImageView) findViewById(R.id.imgHomeButton);
        menuLayout = (RelativeLayout) findViewById(R.id.stratContainer);
        homeButton.setOnClickListener(this);
        movesText.setOnClickListener(this);
        homeButton.setVisibility(View.GONE);
        MainActivity.isForeground = true;
        initViews();
        historyButton = (ImageView) this.findViewById(R.id.imgHistory1);
        historyButton.setOnClickListener(this);
        initHistoryViews();
        bottomOverlay.setVisibility(View.GONE);
        drawLayout.setVisibility(View.GONE);

        gameConnection = new SocketActivity();
        lastTapTime = 0L;

        MainActivity.timerView = (TextView) findViewById(R.id.maintimer);
        // The handler must exist before the board view and the socket connection start sending
        // events.
        initMainHandler();
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;
        // The libGDX board must be created after the main handler is set up, and it is added at
        // the current child count so it draws above the existing children of overlayContainer.
        divider = initializeForView(boardView, cfg);
        MainActivity.overlayContainer.addView(divider, MainActivity.overlayContainer.getChildCount());

        setupGameViews();
        codeLabel = (TextView) findViewById(R.id.txtNote);
        AppLog.Logger.log("MainActivity", "_MainActivity onCreate()");
        // One of three modes starts here: a tournament challenge disables board input until the
        // match starts, a sent invite starts a draw match, and anything else starts head-to-head.
        if (GameSession.isChallengeOpen) {
            boardView.inputEnabled = false;
            MatchState.matchActive = true;
            matchLayout.setVisibility(View.VISIBLE);
            bottomOverlay.setVisibility(View.GONE);
            drawLayout.setVisibility(View.GONE);
            GameSession.isInGame = true;
            codeLabel.setText(SPreferenceManager.strings6.get("0"));
            AppLog.Logger.log("MainActivity", "_MainActivity start tournament");
        } else {
            boardView.inputEnabled = true;
            MainActivity.overlayContainer.setVisibility(View.GONE);
            if (GameSession.isInviteSent) {
                AppLog.Logger.log("MainActivity", "_MainActivity start draw match");
                matchLayout.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.GONE);
                drawLayout.setVisibility(View.VISIBLE);
                startDrawMatch();
            } else {
                bottomOverlay.setVisibility(View.VISIBLE);
                matchLayout.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                startHeadToHead();
            }
        }

        previewFrame = (FrameLayout) this.findViewById(R.id.tutorial);
        secondLabel = (TextView) this.findViewById(R.id.tutorialtxt);
        leftFrame = (FrameLayout) this.findViewById(R.id.hintCard);
        leftFrame.setVisibility(View.GONE);
        tutorialButton = (TextView) this.findViewById(R.id.tutorialButton);
        tutorialButton.setOnClickListener(this);
        hintMessageView = (TextView) this.findViewById(R.id.hindCardMsg);
        freeMagicText = (TextView) this.findViewById(R.id.freemagic);
        isGameOver = false;
        isPaused = false;
        initTutorial();
        // The tutorial views must be looked up before its first step is shown.
        showTutorialStep(0);
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1);
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
        if (GameSession.isChallengeOpen) {
            // The tournament is loaded only after the tutorial and filter setup, and only in
            // challenge mode.
            loadTournament(MatchState.lastTarget);
        }
        // The pattern groups digits in threes, so 1234567 is shown as "1,234,567".
        scoreFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        dateText = SPreferenceManager.strings1.get("26");
        modeText = SPreferenceManager.strings4.get("5");
        statusText = SPreferenceManager.strings5.get("1");
        hintText = SPreferenceManager.strings5.get("2");
        rankText = SPreferenceManager.strings3.get("48");
        pathText = SPreferenceManager.strings4.get("15");
        rankLabel = SPreferenceManager.strings4.get("16");
        nameText = SPreferenceManager.strings4.get("14");
        columnCounts = new int[4][2];
        menuLayout.setVisibility(View.INVISIBLE);
        initMenu();
        // The dashboard is told about this screen only if its handler currently exists; otherwise
        // nothing is sent.
        Message mg = new Message();
        mg.what = 1311;
        if (Dashboard_Activity.dashboardHandler != null)
            Dashboard_Activity.dashboardHandler.sendMessage(mg);
        try {
            // The list is created before parsing, so a missing or malformed session token leaves
            // it empty instead of null.
            chatMessages = new ArrayList<String>();
            JSONObject jObj = new JSONObject(GameSession.sessionToken);
            JSONArray jarray = jObj.getJSONArray("data");
            for (int i = 0; i < jarray.length(); i++) {
                chatMessages.add(jarray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendGcmcRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.Analytics.setPaused(true);
        AppLog.Logger.log("MainActivity", "_eve main activity Destroy");
        MainActivity.isForeground = false;
        stockFrame.setVisibility(View.GONE);
        GameSession.isPriceLoaded = false;
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        // Timer bookkeeping is reset so a new instance starts from a clean state.
        pendingTimerCount = 0;
        lastTimerText = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.Analytics.setPaused(true);
    }

    @Override
    protected void onResume() {
        AppLog.Analytics.setPaused(false);
        if (animDurationValue < 10)
            AppLog.Analytics.flush();
        super.onResume();
        // The handlers are static and outlive this instance, so each one is rebuilt only when it
        // is null and reused otherwise.
        if (handler == null)
            initMainHandler();
        // The connection is pointed at this instance on every resume, so socket events reach the
        // current activity.
        gameConnection.parentActivity = this;
        SocketActivity.appContext = this;
        gameConnection.setEventHandler(handler);
        if (chatHandler == null)
            initHandler();
        if (animHandler == null)
            initAnimHandler();
        if (gameHandler == null)
            gameHandler = new Handler(new MainHandlerCallback(this));
        if (uiHandler == null)
            uiHandler = new Handler(new StuckScreenHandler(this));
        boolean getMagnetControl = SPreferenceManager.getMagnetControl();
        boolean getPushNotification = SPreferenceManager.getPushNotification();
        boolean getSoundControl = SPreferenceManager.getSoundControl();
        if (Dashboard_Activity.magnetControl == getMagnetControl) {
            Dashboard_Activity.magnetControl = SPreferenceManager.getMagnetControl();
            toggleMagnetOption(Dashboard_Activity.magnetControl);
        }

        if (Dashboard_Activity.soundControl == getSoundControl) {
            Dashboard_Activity.pushNotification = SPreferenceManager.getPushNotification();
            toggleMusicOption(Dashboard_Activity.pushNotification);
        }

        if (Dashboard_Activity.pushNotification == getPushNotification) {
            Dashboard_Activity.soundControl = SPreferenceManager.getSoundControl();
            toggleSoundOption(Dashboard_Activity.soundControl);
        }
        // The game settings are applied after the option toggles above have been updated.
        applyGameSettings();
    }

    public void initAnimHandler() {
        animHandler = new Handler(new MaintenanceNoteHandler(this));
    }

    /**
     * Sends a {"en": "GCMC", "data": {"uid": ...}} envelope on the "req" channel; any failure is
     * only printed and the request is dropped.
     */
    public void sendGcmcRequest() {

        try {
            JSONObject j1 = new JSONObject();
            j1.put("uid", GameSession.userId);
            JSONObject j2 = new JSONObject();
            j2.put("data", j1);
            j2.put("en", "GCMC");
            SocketActivity.emitEvent("req", j2);
        } catch (Exception e) {
            e
                    .printStackTrace();
        }
    }

    /**
     * Uses the same request envelope as the GCMC request, with the event name "UPIT" and the user
     * id under UserDataKeys.userIdKey.
     */
    public void sendUpitRequest() {

        try {
            JSONObject j1 = new JSONObject();
            j1.put(UserDataKeys.userIdKey, GameSession.userId);
            JSONObject j2 = new JSONObject();
            j2.put("data", j1);
            j2.put("en", "UPIT");
            SocketActivity.emitEvent("req", j2);
        } catch (Exception e) {
            e
                    .printStackTrace();
        }
    }

    public void startHeadToHead() {
        AppLog.Logger.log("MainActivity", "_MainActivity start headtohead");
        System.out.println("****************  setdata headtohead ********************");
        // All four player frames are hidden because head-to-head uses only the two avatar slots
        // set up below.
        frameContainers[0].setVisibility(View.GONE);
        frameContainers[1].setVisibility(View.GONE);
        frameContainers[2].setVisibility(View.GONE);
        frameContainers[3].setVisibility(View.GONE);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.lastMessage);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.deviceId);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.language);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.opponentId);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.birthday);
        AppLog.Logger.log("MainActivity", "_checkImageProblem --" + GameSession.email);
        headline = (MagicTextView) this.findViewById(R.id.main_pname);
        footerText = (MagicTextView) this.findViewById(R.id.main_oname);
        leftCardIcon = (ImageView) this.findViewById(R.id.main_user_photo);
        opponentPhoto = (ImageView) this.findViewById(R.id.main_opp_user_photo);
        undoIcon = (ImageView) this.findViewById(R.id.main_user_flag);
        hintIcon = (ImageView) this.findViewById(R.id.main_opp_flag);
        headline.setText(GameSession.referrer);
        headline.setTypeface(null, Typeface.BOLD);
        headline.setTypeface(boldFont);
        headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledSize(24));
        headline.setStroke(1f, Color.BLACK);
        footerText.setText(GameSession.friendsList);
        footerText.setTypeface(null, Typeface.BOLD);
        footerText.setTypeface(boldFont);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledSize(24));
        footerText.setStroke(1f, Color.BLACK);
        // The four images load asynchronously with the shared imageOptions; each listener handles
        // its own view's result.
        e.d.a.b.f_2.a().a(GameSession.lastMessage, leftCardIcon, imageOptions, new SecondImageLoadListener(this));
        e.d.a.b.f_2.a().a(GameSession.opponentId, opponentPhoto, imageOptions, new MainImageLoadListener4(this));
        e.d.a.b.f_2.a().a(GameSession.deviceId, undoIcon, imageOptions, new ImageLoadListener2(this));
        e.d.a.b.f_2.a().a(GameSession.birthday, hintIcon, imageOptions, new ImageLoadListener3(this));

        // Names, platform icons and the draw countdown are set only when no sync is pending.
        if (!MatchState.syncPending) {
            AppLog.Logger.log("MainActivity", "_MainActivity headtoheadplayStart=false ");
            try {
                JSONObject j2 = new JSONObject(MatchData.joinResponse);
                JSONObject currentObj = j2.getJSONObject("data");
                JSONArray jarray = currentObj
                        .getJSONArray("user");
                // The player's side depends on whether this user is the first entry in "user" and
                // on that entry's "gI". If parsing fails, column2 keeps its previous value.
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
            // Any platform value other than "android" or "FB" falls through to the iOS icon; the
            // same holds for the opponent below.
            if (GameSession.rankIcon.equals("android")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.rankIcon.equals("FB")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
            }
            if (GameSession.rankTitle.equals("android")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
            } else if (GameSession.rankTitle.equals("FB")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
            }

            playerNameViews[0].setText(formatName(GameSession.referrer));
            playerNameViews[1].setText(formatName(GameSession.friendsList));
            startDrawTimer();
        }
    }


    /**
     * Only ImageView targets are accepted; any other view throws.
     */
    public void startZoomAnimation(View view) {
        if (!(view instanceof ImageView)) {
            throw new UnsupportedOperationException();
        }
        // Grows the view from zero to full size around its own centre over 500 ms; fill-after
        // keeps it at full size once the animation ends.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1,
                0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    // Sizes the chat container and places both chat popups beside the user's avatar.
    public void layoutChatPopups() {
        chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmChatContainer).getLayoutParams();
        // Sizes are scaled from a 1280 px reference height, multiplying before dividing so the
        // integer division truncates only once. For screenHeight 1920, c = 1920*344/1280 = 516 and
        // the width is 516*340/344 = 510.
        int c = screenHeight * 344 / 1280;
        int imageButtonWidth = c * 340 / 344;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
        // The x position is the right edge of the avatar, so the popups open just beside it.
        float xpos = boardView.userAvatar.getPosX() + boardView.userAvatar.getDrawWidth();
        float ypos = boardView.userAvatar.getPosY() + (boardView.userAvatar.getDrawHeight() / 2.0f);
        chatLayoutParams.leftMargin = (int) xpos;
        // The board view's y is measured from the bottom, so screenHeight minus ypos turns it into
        // a top margin, and half the height is taken off to centre the box on the avatar's middle.
        chatLayoutParams.topMargin = (int) (screenHeight - ypos) - (c / 2);
        chatUserPopup.setTypeface(SPreferenceManager.getTypeface());
        chatUserPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledSize(15));
        chatLayoutParams = (FrameLayout.LayoutParams) chatUserPopup.getLayoutParams();
        // The popup keeps a 150:40 width to height ratio. For screenHeight 1920, c = 60 and the
        // width is 225.
        c = screenHeight * 40 / 1280;
        imageButtonWidth = c * 150 / 40;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
        chatLayoutParams.leftMargin = (int) xpos;
        chatLayoutParams.topMargin = (int) (screenHeight - ypos) - (c / 2);
        opponentChatPopup.setTypeface(SPreferenceManager.getTypeface());
        opponentChatPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledSize(15));
        // This popup gets only its size here; its margins are left as they are.
        chatLayoutParams = (FrameLayout.LayoutParams) opponentChatPopup.getLayoutParams();
        c = screenHeight * 40 / 1280;
        imageButtonWidth = c * 150 / 40;
        chatLayoutParams.height = c;
        chatLayoutParams.width = imageButtonWidth;
    }

    /**
     * Marks the player as in a game and clears the network flag before the countdown starts.
     */
    public void startDrawTimer() {
        AppLog.Logger.log("MainActivity", "DrawMatch------timer_count ");
        MatchState.fbLoginPending = true;
        GameSession.isInGame = true;
        MatchState.networkOk = false;
        if (drawTimer == null) {
            drawTimer = new Timer();
        } else {
            drawTimer.cancel();
            drawTimer = new Timer();
        }
        drawCountdown = 4;
        // A Timer cannot be rescheduled once cancelled, so a fresh one is built; the first tick
        // runs at once and then every 1000 ms, counting down from 4.
        drawTimer.scheduleAtFixedRate(new MatchTimerTask(this), 0, 1000);
    }

    public void startDealTimer() {
        MatchState.fbLoginPending = true;
        GameSession.isInGame = true;
        // Both round labels show the same payload text while the deal countdown runs.
        leftLabel.setText(MatchState.lastPayload);
        centerLabel.setText(MatchState.lastPayload);
        // Like the draw timer, this counts down from 4, ticking once per second from the moment it
        // is scheduled; an existing timer is cancelled and replaced.
        dealCountdown = 4;
        if (dealTimer == null) {
            dealTimer = new Timer();
        } else {
            dealTimer.cancel();
            dealTimer = new Timer();
        }
        dealTimer.scheduleAtFixedRate(new MainCountdownTask(this), 0, 1000);
    }

}
