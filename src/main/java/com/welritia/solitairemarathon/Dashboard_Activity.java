/*
 * Drives the game's home screen after login: onCreate finds every view, fills them from the login
 * response JSON passed in the "DATA" extra and from the localized string maps in
 * SPreferenceManager, and registers this activity as the click listener for nearly all of them.
 * Taps either open another activity through one shared startActivity at the end of onClick, or
 * send a {"data": ..., "en": name} object to the server through ServerConnector.emitEvent, with
 * replies arriving on the static handlers created here. Several java.util.Timer fields drive
 * countdowns, and cancelTimers cancels them together. Order matters: setTypefaces must assign the
 * settings label fields before updateTexts reads them. onResume re-registers handlers, resyncs the
 * three toggles and then runs one step of the popup chain in setDailyRewards.
 */
package com.welritia.solitairemarathon;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapters.HandlerHolder;
import app.adapters.LanguageAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.TranslateAnimator;
import app.media.BonusReceiver;
import app.media.Logger;
import utils.RewardedVideoHelper;
import app.media.SoundManager;

/**
 * Acts as the single View.OnClickListener for the dashboard, and onClick dispatches on view id.
 * The two overridden buddy methods receive taps reported by NearbyBuddyFragment and only emit
 * server requests.
 */
public class Dashboard_Activity extends BaseGameActivity implements View.OnClickListener,
        NearbyBuddyFragment.OnBuddyClickedListener {
    /**
     * Static so other classes can update the level label; onCreate reassigns it to this instance's
     * view each time the activity is created.
     */
    public static TextView levelName;
    /**
     * The sound, push and magnet toggles each keep an On/Saved pair. After setSound,
     * setPushNotification or setMagnet runs, On holds the opposite of the value just stored, which
     * is the value the next tap passes back in, and Saved equals On. Example: a stored sound value
     * of true gives soundOn false; a tap then calls setSound(false), which stores false and sets
     * soundOn to true.
     */
    public static boolean soundOn = true;
    public static boolean soundSaved = true;
    public static boolean pushOn = true;
    public static boolean pushSaved = true;
    public static boolean magnetOn = true;
    public static boolean magnetSaved = true;
    public static int statusCode;
    /**
     * Starting point of the reward progress, set by startProgress from rewardStage to 0, 1000,
     * 3000, 5000 or 7000.
     */
    public static float progressTarget;
    /**
     * When true, the next onResume clears it and replays a tap on the play-now button; onCreate
     * clears it so a fresh instance does not replay an old request.
     */
    protected static boolean pendingPlayClick;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Marks that the "config" intent extra was already posted to configHandler; onDestroy resets
     * it so a new instance handles the extra again.
     */
    static boolean configHandled;
    public static int luckyCollectState;
    public static String language;
    public static int freeMagicCount;
    public static int teamWeeklyScreen;
    /**
     * rewardStage picks the branch in startProgress (0 to 4), and startProgress copies it into
     * lastRewardStage; the Facebook login or logout tap resets both to 0.
     */
    public static int rewardStage;
    public static int lastRewardStage;
    public static boolean progressFinished;
    /**
     * Static handlers let other classes post to whichever dashboard instance created them last.
     * messageHandler is rebuilt in onResume when null and is the target of sendHandlerMessage;
     * configHandler receives the config extra and is cleared in onDestroy.
     */
    public static Handler messageHandler;
    public static Handler uiHandler;
    public static Handler configHandler;

    TextView chatCounter;
    private TextView versionName;
    private TextView levelLabel;
    TextView notificationCounter;
    private ImageView closeButton;
    private TextView facebookText;
    TextView weeklyText;
    private ImageView handImage;
    private TextView soundText;
    TextView historyText;
    ImageView handImage2;
    private TextView pushText;
    TextView questCounter;
    private ServerConnector socketClient;
    private TextView magnetText;
    TextView teamCounterText;
    /**
     * These timers are cancelled together by cancelTimers. A cancelled java.util.Timer cannot
     * schedule again, so startReconnect, startProgress, startFreePlayTimer and startMagicBoxTimer
     * each build a new Timer.
     */
    Timer mainTimer;
    private TextView feedbackText;
    TextView userNotificationText;
    Timer reconnectTimer;
    private TextView howToText;
    TextView publicChatButton;
    Timer progressTimer;
    private TextView rateAppText;
    TextView buddiesButton;
    Timer freePlayTimer;
    private TextView shareText;
    TextView leaderboardText;
    private FrameLayout settingsButton;
    private TextView privacyText;
    TextView freePlayTimerText;
    Animation settingsSlideOut;
    private TextView termsText;
    TextView freePlayText;
    private Animation settingsSlideIn;
    FrameLayout freeMagicFrame;
    Animation languageSlideOut;
    private int coinStartX;
    FrameLayout inviteFrame;
    private Animation languageSlideIn;
    private int coinStartY;
    TextView getMagicText;
    private ImageView soundToggle;
    private int coinEndX;
    public TextView usernameText;
    TextView dailyBonusText;
    private ImageView soundBackground;
    private int coinEndY;
    public TextView coinText;
    TextView luckyDrawText;
    private ImageView pushToggle;
    private TranslateAnimator coinAnimSet;
    public TextView magicText;
    TextView magicTimerText;
    private ImageView pushBackground;
    private int magicStartX;
    FrameLayout specialOfferFrame;
    private ImageView magnetToggle;
    private int magicStartY;
    public RewardedVideoHelper rewardVideo;
    FrameLayout getMagicFrame;
    private ImageView magnetBackground;
    private int magicEndX;
    public Dialog videoDialog;
    FrameLayout dailyBonusFrame;
    ImageView activeToggleBackground;
    private int magicEndY;
    protected String[] values;
    FrameLayout luckyDrawFrame;
    private ImageView shareButton;
    private TranslateAnimator magicAnimSet;
    Timer magicBoxTimer;
    ImageView magicBoxImage;
    RelativeLayout settingsLayout;
    FrameLayout coinToMagicFrame;
    RelativeLayout languageLayout;
    TextView coinToMagicText1;
    RelativeLayout freePlayLayout;
    TranslateAnimation handAnimation;
    TextView coinToMagicText2;
    /**
     * Retry budget for the reconnect loop; startReconnect sets it to 5 before scheduling
     * DashboardCountdownTask, which counts it down.
     */
    int reconnectAttempts;
    ScrollView settingsScroll;
    private ImageView feedbackButton;
    TextView teamButton;
    private ImageView howToButton;
    ImageView profileImage;
    private ImageView rateAppButton;
    DisplayImageOptions imageOptions;
    private ImageView privacyButton;
    LinearLayout profileLayout;
    private ImageView termsButton;
    LinearLayout getMagicLayout;
    LinearLayout coinLayout;
    Button nearbyButton;
    /**
     * Login response parsed from the "DATA" extra in onCreate. It stays null if the extra is
     * missing or is not valid JSON, and every reader here either catches the resulting exception
     * or checks for null.
     */
    private JSONObject userData;
    /**
     * onPause removes all of this handler's callbacks and messages and drops it, so nothing queued
     * on it runs while the activity is paused.
     */
    Handler delayHandler;
    Handler chatHandler;
    /**
     * Countdown length in seconds handed to CountdownTask2 by startFreePlayTimer; onCreate derives
     * it from the server's tf_time minutes times 60.
     */
    int freePlaySeconds;
    /**
     * Holds the startTime given to the latest startMaintenanceTimer call.
     */
    Long maintenanceTime;
    private Handler avatarHandler;
    TextView freeMagicText;
    Timer maintenanceTimer;
    private FrameLayout soundContainer;
    TextView inviteText;
    private FrameLayout notificationContainer;
    LoginManager loginManager;
    private FrameLayout magnetContainer;
    LinearLayout fbLoginButton;
    /**
     * Increment set by startProgress from integer division of 1000 or 2000 by the total. Example:
     * a total of 3 gives 666 at stages 1 to 4, because the fraction is dropped before the value is
     * stored as a float.
     */
    float progressStep;
    private TextView questsText;
    TextView fbLoginText;
    TextView specialOfferText;
    private CallbackManager callbackManager;
    TextView worldTourButton;
    Handler progressHandler;
    String shareLink;
    ListView languageList;
    TextView maintenanceText;
    FrameLayout languageButton;
    FrameLayout weeklyFrame;
    /**
     * Groups digits in threes with the locale's separator, so 1234567 becomes "1,234,567" in an
     * English locale. Magic counts use it, while coin amounts go through formatCoins instead.
     */
    DecimalFormat numberFormat;
    LinearLayout fbLoginPlayScreen;
    FrameLayout historyFrame;
    TextView headToHeadButton;
    /**
     * Partial wake lock taken in onCreate with a ten-minute timeout and released in onDestroy if
     * it is still held.
     */
    private PowerManager.WakeLock wakeLock;
    ImageView languageFlagImage;
    private TextView usTourButton;
    private AnimationDrawable dailyBonusAnimation;
    ImageView hallOfFameButton;
    private TextView nearbyText;
    private AnimationDrawable freePlayAnimation;
    ImageView weeklyButton;
    ProgressDialog progressDialog;
    ImageView historyButton;
    /**
     * The 25 drawables fram1 to fram25 in order. extraFrameImages below holds fram25 again,
     * followed by fram26 to fram28.
     */
    final int[] frameImages = {R.drawable.fram1, R.drawable.fram2,
            R.drawable.fram3, R.drawable.fram4,
            R.drawable.fram5, R.drawable.fram6,
            R.drawable.fram7, R.drawable.fram8,
            R.drawable.fram9, R.drawable.fram10,
            R.drawable.fram11, R.drawable.fram12,
            R.drawable.fram13, R.drawable.fram14,
            R.drawable.fram15, R.drawable.fram16,
            R.drawable.fram17, R.drawable.fram18,
            R.drawable.fram19, R.drawable.fram20,
            R.drawable.fram21, R.drawable.fram22,
            R.drawable.fram23, R.drawable.fram24,
            R.drawable.fram25};
    final int[] extraFrameImages = {R.drawable.fram25, R.drawable.fram26,
            R.drawable.fram27, R.drawable.fram28};
    public int clickCount = 0;
    int retryCount = 0;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime. onClick ignores any tap
     * that comes less than 500 ms after it.
     */
    long lastClickTime = 0L;
    TextView playNowButton = null;
    /**
     * The total last passed to startProgress.
     */
    int progressTotal = 0;
    /**
     * Fixed pools of ten flying sprites each. The TranslateAnimator for each pool is created with
     * the pool's length, so the pool and its animations always match one to one.
     */
    ImageView[] coinImages = new ImageView[10];
    ImageView[] magicImages = new ImageView[10];
    /**
     * Set once startHandAnimation starts the looping hand, so further calls do nothing while it
     * stays true.
     */
    boolean handAnimating = false;
    /**
     * One-shot guards for the popup chain in setDailyRewards. Each is set when its step is chosen,
     * so a later onResume of the same instance moves on to the next step.
     */
    boolean weeklyWinnerShown = false;
    boolean luckyDrawShown = false;
    boolean teamWeeklyShown = false;
    boolean popupShown = false;
    boolean bonusShown = false;
    /**
     * Static count read by setDailyRewards; only a positive value lets the notification screen
     * open.
     */
    static int notificationCount = 0;
    boolean notificationShown = false;
    /**
     * Lets onResume open SpecialReward at most once per instance while
     * ServerConnector.pendingWbbData is set.
     */
    boolean specialRewardShown = false;
    boolean coinPending = false;
    boolean frameFlag = false;
    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;
    int progressCount = 0;
    int magicProgressCount = 0;
    /**
     * Both runnables are posted to progressHandler. startCoinProgress and startMagicProgress each
     * remove both before posting one, so only one cycle runs at a time.
     */
    Runnable coinProgressRunnable = new BackgroundCycler(this);
    Runnable magicProgressRunnable = new MagicBackgroundAnimator(this);
    String userId = null;
    /**
     * Track whether the settings and language panels are slid in. They flip as soon as a slide
     * starts, not when it ends.
     */
    boolean isSettingShown = false;
    boolean isLanguageShown = false;
    boolean adShown = false;
    private boolean firstLaunch = true;
    boolean shareRequested = false;
    /**
     * Set in onPause and cleared in onResume; openScreen opens nothing while it is true.
     */
    boolean isPaused = false;
    /**
     * Makes prepareVideoAd build the RewardedVideoHelper only on its first call.
     */
    private boolean firstVideoInit = true;
    /**
     * Set when the free-magic tap finds no loaded video.
     */
    boolean videoRequested = false;
    private boolean dialogOpen = false;

    final void openChallengeFriends() {
        startActivity(new Intent(this, Activity_ChallengeFriends.class));
    }

    /**
     * Builds the rewarded video helper with DashboardRewardAdListener as its callback. Any
     * exception is logged and leaves rewardVideo null, which both loadRewardedVideoAd and the
     * free-magic tap check for.
     */
    private void initVideoAd() {
        try {
            Logger.log("Dashboard", "<<<<<< reward video Init_Video_Ad");
            DashboardRewardAdListener listener = new DashboardRewardAdListener(this);
            rewardVideo = new RewardedVideoHelper(this, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates progressDialog if needed and shows it as a non-cancelable spinner, skipping the show
     * while the activity is finishing; onPause dismisses it.
     */
    final void showReconnectingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing()) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Reuses the dialog built in onCreate and gives it a wait message. Unlike
     * showReconnectingDialog, it shows nothing when progressDialog is null.
     */
    final void showProgressDialog() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Cancels the five repeating timers: main, reconnect, progress, free play and magic box.
     * finish calls it, and so does the Facebook login or logout tap.
     */
    private void cancelTimers() {
        Timer timer = mainTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer timer1 = reconnectTimer;
        if (timer1 != null) {
            timer1.cancel();
        }
        Timer timer2 = progressTimer;
        if (timer2 != null) {
            timer2.cancel();
        }
        Timer timer3 = freePlayTimer;
        if (timer3 != null) {
            timer3.cancel();
        }
        Timer timer4 = magicBoxTimer;
        if (timer4 != null) {
            timer4.cancel();
        }
    }

    /**
     * Reapplies the typeface and localized labels. It reads levelLabel, soundText, pushText and
     * the other settings labels that setTypefaces looks up, so it must run after setupTexts.
     * onCreate calls it last, and the settings tap calls it before sliding the panel in, so the
     * labels follow a language change.
     */
    private void updateTexts() {
        levelLabel.setTypeface(SPreferenceManager.getTypeface());
        magicText.setTypeface(SPreferenceManager.getTypeface());
        facebookText.setTypeface(SPreferenceManager.getTypeface());
        playNowButton.setTypeface(SPreferenceManager.getTypeface());
        teamButton.setTypeface(SPreferenceManager.getTypeface());
        questsText.setTypeface(SPreferenceManager.getTypeface());
        headToHeadButton.setTypeface(SPreferenceManager.getTypeface());
        usTourButton.setTypeface(SPreferenceManager.getTypeface());
        nearbyText.setTypeface(SPreferenceManager.getTypeface());
        soundText.setTypeface(SPreferenceManager.getTypeface());
        pushText.setTypeface(SPreferenceManager.getTypeface());
        magnetText.setTypeface(SPreferenceManager.getTypeface());
        feedbackText.setTypeface(SPreferenceManager.getTypeface());
        howToText.setTypeface(SPreferenceManager.getTypeface());
        rateAppText.setTypeface(SPreferenceManager.getTypeface());
        privacyText.setTypeface(SPreferenceManager.getTypeface());
        termsText.setTypeface(SPreferenceManager.getTypeface());
        maintenanceText.setTypeface(SPreferenceManager.getTypeface());
        fbLoginText.setTypeface(SPreferenceManager.getTypeface());
        weeklyText.setTypeface(SPreferenceManager.getTypeface());
        historyText.setTypeface(SPreferenceManager.getTypeface());
        // fbText1 is the same view as fbLoginText; its text is chosen by login state at the end of
        // this method.
        TextView view = (TextView) findViewById(R.id.fbText1);
        view.setTypeface(SPreferenceManager.getTypeface());
        // The label gets a trailing colon, so a string X becomes "X:".
        levelLabel.setText(String.format("%s:", SPreferenceManager.dashboardStrings.get("0")));
        if (SPreferenceManager.mobileStrings.get("16") != null) {
            // The <f> placeholder becomes FACEBOOK before the text is upper-cased, so "login with
            // <f>" becomes "LOGIN WITH FACEBOOK".
            String text = SPreferenceManager.mobileStrings.get("16").replace("<f>", "FACEBOOK");
            facebookText.setText(text.toUpperCase());
        }
        if (SPreferenceManager.dashboardStrings.get("2") != null) {
            playNowButton.setText(SPreferenceManager.dashboardStrings.get("2"));
        }
        getMagicText.setText(SPreferenceManager.headingStrings.get("12"));
        // The quest strings map is empty until its texts arrive, so the label is set only once the
        // map has entries.
        if (questsText != null && !SPreferenceManager.questPopupStrings.isEmpty()) {
            questsText.setText(SPreferenceManager.questPopupStrings.get("10").toUpperCase());
        }
        headToHeadButton.setText(SPreferenceManager.dashboardStrings.get("4"));
        usTourButton.setText(SPreferenceManager.dashboardStrings.get("58"));
        nearbyText.setText(SPreferenceManager.dashboardStrings.get("55"));
        SPreferenceManager.dashboardStrings.get("4").length();
        versionName.setTypeface(SPreferenceManager.getTypeface());
        versionName.setText(String.format("%s ", GameSession.avatarUrl));
        soundText.setText(SPreferenceManager.messageStrings.get("8"));
        pushText.setText(SPreferenceManager.messageStrings.get("11"));
        magnetText.setText(SPreferenceManager.messageStrings.get("9"));
        feedbackText.setText(SPreferenceManager.dashboardStrings.get("25"));
        howToText.setText(SPreferenceManager.messageStrings.get("13"));
        rateAppText.setText(SPreferenceManager.messageStrings.get("14"));
        privacyText.setText(SPreferenceManager.messageStrings.get("16"));
        shareText.setText(SPreferenceManager.messageStrings.get("96"));
        termsText.setText(SPreferenceManager.messageStrings.get("17"));
        historyText.setText(SPreferenceManager.historyStrings.get("0"));
        try {
            if (SPreferenceManager.messageStrings.get("8").length() <= 17 && SPreferenceManager.messageStrings.get("11").length() <= 17
                    && SPreferenceManager.messageStrings.get("9").length() <= 17 && SPreferenceManager.dashboardStrings.get("25").length() <= 17
                    && SPreferenceManager.messageStrings.get("13").length() <= 17 && SPreferenceManager.messageStrings.get("14").length() <= 17
                    && SPreferenceManager.messageStrings.get("16").length() <= 17 && SPreferenceManager.messageStrings.get("17").length() <= 17) {
                SPreferenceManager.historyStrings.get("0").length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        maintenanceText.setText("server will go in maintenance after ##:##:##1 for ##:##:##2");
        fbLoginText.setText(getResources().getString(R.string.login_button));
        // Without a Facebook access token, fbText1 shows the login prompt string; with a token, it
        // shows the logout resource.
        view.setText(AccessToken.getCurrentAccessToken() == null
                ? SPreferenceManager.mobileStrings.get("16").replace("<f>", "FACEBOOK").toUpperCase()
                : getResources().getString(R.string.logout));
    }

    /**
     * Starts the Facebook login and asks for the profile, friend list and email. The result comes
     * back through onActivityResult, which forwards it to callbackManager, so registering
     * FacebookLoginCallback5 right after the login call still receives it.
     */
    final void facebookLoginWithEmail() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "user_friends", "email"}));
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback5(this));
    }

    /**
     * Same flow as facebookLoginWithEmail without the email permission; FacebookLoginCallback6
     * handles the result.
     */
    final void facebookLogin() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "user_friends"}));
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback6(this));
    }

    /**
     * Fills the dashboard for a Facebook login from userData's "data" object and copies the values
     * into GameSession. The reads run in order inside one try, so a missing or mistyped key stops
     * the method at that read. A missing "coin", for instance, leaves the coin text and every
     * later popup untouched.
     */
    private void setFacebookUserData() {
        try {
            // An autoFoundation value of "on" turns the magnet setting on, and any other value
            // turns it off. setMagnet then stores the choice and reports it to the server.
            if (userData.getJSONObject("data").getString("autoFoundation").equals("on")) {
                SPreferenceManager.magnetOn = true;
            } else {
                SPreferenceManager.magnetOn = false;
            }
            setMagnet(SPreferenceManager.magnetOn);
            // freeMagic is optional; without it, the static count keeps its previous value.
            if (userData.getJSONObject("data").has("freeMagic")) {
                Dashboard_Activity.freeMagicCount = userData.getJSONObject("data").getInt("freeMagic");
            }
            String levelTitle = userData.getJSONObject("data").getJSONObject("level").getString("name");
            int coins = userData.getJSONObject("data").getInt("coin");
            int magic = userData.getJSONObject("data").getInt("magic");
            String countryFlag = userData.getJSONObject("data").getString("countryFlag");
            SPreferenceManager.isShared = userData.getJSONObject("data").getInt("isShared");
            SPreferenceManager.isLiked = userData.getJSONObject("data").getInt("isLiked");
            Logger.log("Dashboard_Activity", "RFLLINK" + SPreferenceManager.referralLink);
            // Relative flag paths get UserDataKeys.baseUrlKey in front, and a value containing
            // "https" is used as is.
            GameSession.countryFlag = !countryFlag.contains("https") ? UserDataKeys.baseUrlKey + countryFlag : countryFlag;
            specialOfferText.setText(SPreferenceManager.dashboardStrings.get("50"));
            String name = userData.getJSONObject("data").getString("un");
            GameSession.isStucked = userData.getJSONObject("data").getBoolean("isStucked");
            String picture = userData.getJSONObject("data").getString("pp");
            userId = userData.getJSONObject("data").getString("_id");
            String profileUrl = AdManager.imagesUrl + picture;
            GameSession.userId = userId;
            GameSession.profilePic = picture;
            GameSession.coinBalance = String.valueOf(coins);
            // Only the first word of the name is kept, so "alpha beta" becomes "alpha"; a name
            // with no space is kept whole.
            GameSession.userName = name.split(" ")[0];
            ImageLoader.getInstance().displayImage(picture, profileImage, imageOptions);
            String flagPath = userData.getJSONObject("data").getString("langFlag");
            language = userData.getJSONObject("data").getString("lang");
            // A server language that differs from the saved one is stored and triggers
            // requestLanguageTexts, which asks the server for all thirteen text sets in that
            // language.
            if (!language.equals(SPreferenceManager.getLanguage())) {
                SPreferenceManager.setLanguage(language);
                requestLanguageTexts();
            }
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + flagPath, languageFlagImage);
            usernameText.setText(GameSession.userName);
            levelName.setText(levelTitle);
            String coinString = formatCoins(coins);
            coinText.setText(coinString);
            String magicString = numberFormat.format(magic);
            magicText.setText(magicString);
            GameSession.magicCount = magic;
            luckyCollectState = userData.getJSONObject("data").getInt("collectLucky");
            // Several screens can be started in one pass. Each startActivity stacks on the
            // previous one, so the last one started is the first one the user sees.
            if (SPreferenceManager.newFeatures && userData.getJSONObject("data").getInt("isNew") == 0) {
                startActivity(new Intent(this, NewFutures.class));
            }
            if (SPreferenceManager.pendingMessage.length() > 0) {
                Intent intent = new Intent(this, Activity_GiftScreen.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
            // An isNew value of 1 opens the tutorial. Only an existing user with a positive rifc
            // value gets the gift screen at index 2 instead.
            if (1 == userData.getJSONObject("data").getInt("isNew")) {
                startActivity(new Intent(this, Activity_start_tutorial.class));
            } else if (userData.getJSONObject("data").getInt("rifc") > 0) {
                Intent intent = new Intent(this, Activity_GiftScreen.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                Logger.log("Dashboard_Activity", "referrer_bonus come ");
            }
            // TM_screen is optional. Only the value 1 sets the static teamWeeklyScreen flag, and
            // nothing here clears it.
            if (userData.getJSONObject("data").has("TM_screen") && userData.getJSONObject("data").getInt("TM_screen") == 1) {
                teamWeeklyScreen = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to 5000 invitable friends from the Graph API asynchronously and hands the
     * response to InvitableFriendsCallback. It needs a current access token: with none,
     * accessToken.getToken() throws a NullPointerException before any request is made.
     */
    final void requestInvitableFriends() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String path = "me/invitable_friends?access_token=" + accessToken.getToken() + "&limit=5000";
        new GraphRequest(accessToken, path, null, HttpMethod.GET, new InvitableFriendsCallback(this)).executeAsync();
    }

    /**
     * Only starts the slide-out. DashboardHideAnimationListener, attached to settingsSlideOut, does
     * the hiding once the animation ends.
     */
    final void hideSettings() {
        if (isSettingShown) {
            settingsLayout.startAnimation(settingsSlideOut);
            settingsScroll.startAnimation(settingsSlideOut);
            // The flag drops as soon as the slide-out starts, so a second call during the
            // animation does nothing.
            isSettingShown = false;
        }
    }

    /**
     * Builds the video helper on the first call only, then loads an ad unless one is already
     * loaded. Failures are logged and swallowed.
     */
    final void prepareVideoAd() {
        try {
            if (firstVideoInit) {
                firstVideoInit = false;
                initVideoAd();
            }
            loadRewardedVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one random promotion, either the bonus offer or the more-games screen, with equal
     * odds. It does nothing while the activity is paused or while MainActivity.handler is
     * non-null.
     */
    final void openScreen() {
        try {
            SPreferenceManager.getLoginType().equals("GUEST");
            // randomBetween(1, 2) returns 1 or 2.
            int screen = randomBetween(1, 2);
            Logger.log("Dashboard_Activity", "openScreen called...............! " + screen);
            if (MainActivity.handler == null && !isPaused) {
                Logger.log("Dashboard_Activity", "MainActivity is not running............!");
                if (screen == 1) {
                    Intent intent = new Intent(this, BonusOffer_Activity_new.class);
                    // The onResume special-offer path also sets the "single" extra, while the
                    // plain special-offer tap sends no extras.
                    intent.putExtra("single", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (screen == 2) {
                    startActivity(new Intent(this, MoreGameActivity.class));
                } else if (screen == 3) {
                    openChallengeFriends();
                }
            } else {
                Logger.log("Dashboard_Activity", "MainActivity is running...................!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks at most one follow-up screen per call from the login data's "fs" field. It works down
     * a fixed priority list and returns after the first screen it starts. The *Shown flags make
     * each step one-shot for this instance, so successive onResume calls walk down the list as
     * each screen closes. When nothing is left, it posts message 1010102 to messageHandler.
     */
    private void setDailyRewards() {
        Logger.log("Dashboard_Activity", "setDailyRewards called.........!");
        try {
            // Only existing users (isNew 0) whose data has "fs" get this chain; a null userData
            // also ends it here.
            if (userData == null || userData.getJSONObject("data").getInt("isNew") != 0 || !userData.getJSONObject("data").has("fs")) {
                return;
            }
            Intent intent;
            // An fs of "bonus" takes the short path: gift, then notifications, then the message.
            // An fs of "magic" takes the long path. Any other value shows nothing.
            if (!userData.getJSONObject("data").getString("fs").equals("magic")) {
                if (!userData.getJSONObject("data").getString("fs").equals("bonus")) {
                    return;
                }
                // A pending gift message always comes first and sets no guard, so it is offered
                // again on every resume while pendingMessage is non-empty.
                if (SPreferenceManager.pendingMessage.length() > 0) {
                    intent = new Intent(this, Activity_GiftScreen.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    return;
                }
                if (notificationCount > 0 && !notificationShown) {
                    notificationShown = true;
                    intent = new Intent(this, Activity_Notification.class);
                    intent.putExtra("callNext", 1);
                    intent.putExtra("ignoreIdle", true);
                    startActivity(intent);
                    return;
                }
                // The guard is set even when no notification screen opened, so later resumes skip
                // this step.
                notificationShown = true;
                sendHandlerMessage(1010102);
                return;
            }
            if (SPreferenceManager.pendingMessage.length() > 0) {
                intent = new Intent(this, Activity_GiftScreen.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                return;
            }
            // The weekly winner step runs once, and only when friendsJson holds data. Otherwise
            // the chain goes on to the lucky draw, team weekly and notification steps.
            if (weeklyWinnerShown || SPreferenceManager.friendsJson == null
                    || SPreferenceManager.friendsJson.equalsIgnoreCase("")) {
                // collectLucky is read from the login data here, not from the static
                // luckyCollectState copy.
                if (!luckyDrawShown && userData.getJSONObject("data").getInt("collectLucky") == 1) {
                    Logger.log("Dashboard_Activity", "Opening lucky draw............!");
                    luckyDrawShown = true;
                    intent = new Intent(this, Activity_LuckyDraw.class);
                    intent.putExtra("showWinner", 1);
                    intent.putExtra("callNext", 1);
                    intent.putExtra("ignoreIdle", true);
                    startActivity(intent);
                    return;
                }
                if (!teamWeeklyShown && userData.getJSONObject("data").has("TM_screen")
                        && userData.getJSONObject("data").getInt("TM_screen") == 1) {
                    teamWeeklyShown = true;
                    intent = new Intent(this, Activity_TeamWeekly.class);
                    intent.putExtra("callNext", 1);
                    intent.putExtra("ignoreIdle", true);
                    startActivity(intent);
                    return;
                }
                if (notificationCount > 0 && !notificationShown) {
                    notificationShown = true;
                    intent = new Intent(this, Activity_Notification.class);
                    intent.putExtra("callNext", 1);
                    intent.putExtra("ignoreIdle", true);
                    startActivity(intent);
                    return;
                }
                notificationShown = true;
                sendHandlerMessage(1010102);
                return;
            }
            // The guard is set before parsing, so malformed friendsJson fails into the catch once,
            // and later resumes move on to the lucky draw step.
            weeklyWinnerShown = true;
            JSONArray users = new JSONObject(SPreferenceManager.friendsJson).getJSONObject("data").getJSONArray("users");
            boolean found = false;
            JSONObject user = null;
            int rank = 0;
            // Look for the current user among the weekly winners
            for (int i = 0; i < users.length(); i++) {
                user = users.getJSONObject(i);
                // rank is one-based, so the third entry gives rank 3.
                rank = i + 1;
                if (GameSession.userId.equals(user.getString("_id"))) {
                    found = true;
                    break;
                }
            }
            // A match sends the user's own magic, picture, id and rank to the winner screen.
            if (found) {
                intent = new Intent(this, Activity_UserWeeklyWinner.class);
                intent.putExtra("m", user.getInt("magic"));
                intent.putExtra("pp", user.getString("pp"));
                intent.putExtra("id", user.getString("_id"));
                intent.putExtra("index", rank);
                intent.putExtra("callNext", 1);
                startActivity(intent);
                return;
            }
            // With no match, the contest screen opens with the raw friendsJson instead.
            intent = new Intent(this, WeeklyContest.class);
            intent.putExtra("index", 1);
            intent.putExtra("callNext", 1);
            intent.putExtra("data", SPreferenceManager.friendsJson);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Green dots mark a toggle whose On field is false. With the inverted On values, that means
     * the setting is stored as enabled; white dots mark a disabled setting.
     */
    final void updateToggleBackgrounds() {
        if (!soundOn) {
            soundBackground.setImageResource(R.drawable.green_dots);
        } else {
            soundBackground.setImageResource(R.drawable.white_dots);
        }
        if (!pushOn) {
            pushBackground.setImageResource(R.drawable.green_dots);
        } else {
            pushBackground.setImageResource(R.drawable.white_dots);
        }
        if (!magnetOn) {
            magnetBackground.setImageResource(R.drawable.green_dots);
        } else {
            magnetBackground.setImageResource(R.drawable.white_dots);
        }
    }

    /**
     * Guest version of setFacebookUserData. The full name is stored and shown, the profile URL
     * always gets AdManager.imagesUrl in front, and there is no referral gift branch.
     */
    private void setGuestUserData() {
        // Reads the same keys as setFacebookUserData except isShared, isLiked and rifc. As there,
        // a missing key stops the method at that read.
        try {
            if (userData.getJSONObject("data").getString("autoFoundation").equals("on")) {
                SPreferenceManager.magnetOn = true;
            } else {
                SPreferenceManager.magnetOn = false;
            }
            setMagnet(SPreferenceManager.magnetOn);
            String levelTitle = userData.getJSONObject("data").getJSONObject("level").getString("name");
            if (userData.getJSONObject("data").has("freeMagic")) {
                Dashboard_Activity.freeMagicCount = userData.getJSONObject("data").getInt("freeMagic");
            }
            int coins = userData.getJSONObject("data").getInt("coin");
            int magic = userData.getJSONObject("data").getInt("magic");
            String countryFlag = userData.getJSONObject("data").getString("countryFlag");
            GameSession.countryFlag = !countryFlag.contains("https") ? UserDataKeys.baseUrlKey + countryFlag : countryFlag;
            String name = userData.getJSONObject("data").getString("un");
            SPreferenceManager.setGuestName(name);
            GameSession.isStucked = userData.getJSONObject("data").getBoolean("isStucked");
            String picture = userData.getJSONObject("data").getString("pp");
            userId = userData.getJSONObject("data").getString("_id");
            specialOfferText.setText(SPreferenceManager.dashboardStrings.get("50"));
            GameSession.userId = userId;
            // The prefixed URL is stored in GameSession.profilePic for guests. The Facebook path
            // stores the raw "pp" value.
            String profileUrl = GameSession.profilePic = AdManager.imagesUrl + picture;
            GameSession.coinBalance = String.valueOf(coins);
            GameSession.userName = name;
            ImageLoader.getInstance().displayImage(profileUrl, profileImage, imageOptions);
            usernameText.setText(GameSession.userName);
            levelName.setText(levelTitle);
            String coinString = formatCoins(coins);
            coinText.setText(coinString);
            String magicString = numberFormat.format(magic);
            magicText.setText("" + magicString);
            GameSession.magicCount = magic;
            String flagPath = userData.getJSONObject("data").getString("langFlag");
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + flagPath, languageFlagImage);
            language = userData.getJSONObject("data").getString("lang");
            luckyCollectState = userData.getJSONObject("data").getInt("collectLucky");
            if (!language.equals(SPreferenceManager.getLanguage())) {
                SPreferenceManager.setLanguage(language);
                requestLanguageTexts();
            }
            if (SPreferenceManager.newFeatures && userData.getJSONObject("data").getInt("isNew") == 0) {
                startActivity(new Intent(this, NewFutures.class));
            }
            if (SPreferenceManager.pendingMessage.length() > 0) {
                Intent intent = new Intent(this, Activity_GiftScreen.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
            if (1 == userData.getJSONObject("data").getInt("isNew")) {
                startActivity(new Intent(this, Activity_start_tutorial.class));
            }
            if (userData.getJSONObject("data").has("TM_screen") && userData.getJSONObject("data").getInt("TM_screen") == 1) {
                teamWeeklyScreen = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before setDataOnScreen and updateTexts in onCreate. It attaches
     * PlayButtonLayoutListener to the play-now button's layout pass, sets the Facebook button text
     * from login state and labels the weekly and history buttons. It then calls setTypefaces,
     * which looks up the settings label views that updateTexts needs.
     */
    private void setupTexts() {
        SPreferenceManager.calculateScreenSize(getApplicationContext());
        playNowButton.getViewTreeObserver().addOnGlobalLayoutListener(new PlayButtonLayoutListener(this));
        TextView view = (TextView) findViewById(R.id.fbText1);
        Resources resources;
        int textId;
        if (AccessToken.getCurrentAccessToken() == null) {
            resources = getResources();
            textId = R.string.login_button;
        } else {
            resources = getResources();
            textId = R.string.logout;
        }
        view.setText(resources.getString(textId));
        view.setTypeface(SPreferenceManager.getTypeface());
        ((TextView) findViewById(R.id.txtWeekly)).setText(SPreferenceManager.messageStrings.get("148"));
        ((TextView) findViewById(R.id.txtHistory)).setText(SPreferenceManager.historyStrings.get("0"));
        setTypefaces();
        freePlayText.setText(SPreferenceManager.popupTextStrings.get("54"));
    }

    /**
     * Besides setting fonts, this is where levelLabel, facebookText and the nine settings labels
     * are found by id. It also turns off includeFontPadding on the header texts.
     */
    private void setTypefaces() {
        usernameText.setTypeface(SPreferenceManager.getTypeface());
        usernameText.setIncludeFontPadding(false);
        maintenanceText.setTypeface(SPreferenceManager.getTypeface());
        maintenanceText.setIncludeFontPadding(false);
        levelName.setTypeface(SPreferenceManager.getTypeface());
        levelName.setIncludeFontPadding(false);
        levelLabel = (TextView) findViewById(R.id.txtLvl);
        levelLabel.setTypeface(SPreferenceManager.getTypeface());
        levelLabel.setIncludeFontPadding(false);
        magicText.setTypeface(SPreferenceManager.getTypeface());
        coinText.setTypeface(SPreferenceManager.getTypeface());
        playNowButton.setTypeface(SPreferenceManager.getTypeface());
        teamButton.setTypeface(SPreferenceManager.getTypeface());
        teamButton.setText(SPreferenceManager.dashboardStrings.get("52"));
        worldTourButton.setTypeface(SPreferenceManager.getTypeface());
        worldTourButton.setText(SPreferenceManager.worldTourStrings.get("0"));
        questsText.setTypeface(SPreferenceManager.getTypeface());
        headToHeadButton.setTypeface(SPreferenceManager.getTypeface());
        teamCounterText.setTypeface(SPreferenceManager.getTypeface());
        // Each converter line shows a number from AdManager followed by a capitalized localized
        // word. setShadowLayer gives both lines a shadow with a 1 px blur, offset 1.5 px right and
        // down.
        coinToMagicText1.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
        coinToMagicText1.setTypeface(SPreferenceManager.getTypeface());
        coinToMagicText2.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
        coinToMagicText2.setTypeface(SPreferenceManager.getTypeface());
        coinToMagicText1.setText(String.format("%d %s", AdManager.getTimeoutMs(), SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("11"))));
        coinToMagicText2.setText(String.format("%d %s", AdManager.getMode(), SPreferenceManager.capitalize(SPreferenceManager.dashboardStrings.get("1"))));
        soundText = (TextView) findViewById(R.id.txtSound);
        pushText = (TextView) findViewById(R.id.txtPush);
        magnetText = (TextView) findViewById(R.id.txtMagnet);
        feedbackText = (TextView) findViewById(R.id.txtFeedback);
        howToText = (TextView) findViewById(R.id.txthowto);
        rateAppText = (TextView) findViewById(R.id.txtRateApp);
        shareText = (TextView) findViewById(R.id.txtshare);
        privacyText = (TextView) findViewById(R.id.txtPrivacy);
        termsText = (TextView) findViewById(R.id.txtTermsCondition);
        soundText.setTypeface(SPreferenceManager.getTypeface());
        pushText.setTypeface(SPreferenceManager.getTypeface());
        magnetText.setTypeface(SPreferenceManager.getTypeface());
        feedbackText.setTypeface(SPreferenceManager.getTypeface());
        specialOfferText.setTypeface(SPreferenceManager.getTypeface());
        dailyBonusText.setTypeface(SPreferenceManager.getTypeface());
        luckyDrawText.setTypeface(SPreferenceManager.getTypeface());
        getMagicText.setTypeface(SPreferenceManager.getTypeface());
        freeMagicText.setTypeface(SPreferenceManager.getTypeface());
        inviteText.setTypeface(SPreferenceManager.getTypeface());
        howToText.setTypeface(SPreferenceManager.getTypeface());
        rateAppText.setTypeface(SPreferenceManager.getTypeface());
        shareText.setTypeface(SPreferenceManager.getTypeface());
        privacyText.setTypeface(SPreferenceManager.getTypeface());
        termsText.setTypeface(SPreferenceManager.getTypeface());
        facebookText = (TextView) findViewById(R.id.fbText);
        facebookText.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Restarts the coin background cycle. It removes both cycle runnables from the old
     * progressHandler, resets progressCount and posts coinProgressRunnable to a fresh Handler. The
     * no-argument Handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one, normally the UI thread.
     */
    final void startCoinProgress() {
        Handler handler = this.progressHandler;
        if (handler != null) {
            handler.removeCallbacks(coinProgressRunnable);
            this.progressHandler.removeCallbacks(magicProgressRunnable);
        }
        progressCount = 0;
        this.progressHandler = new Handler();
        try {
            this.progressHandler.post(coinProgressRunnable);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "startProgress == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Magic counterpart of startCoinProgress. Because the two share progressHandler, starting
     * either cycle stops the other.
     */
    final void startMagicProgress() {
        Handler handler = this.progressHandler;
        if (handler != null) {
            handler.removeCallbacks(coinProgressRunnable);
            this.progressHandler.removeCallbacks(magicProgressRunnable);
        }
        magicProgressCount = 0;
        this.progressHandler = new Handler();
        try {
            this.progressHandler.post(magicProgressRunnable);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "startProgress == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Loads only when a helper exists and has no ad ready, so repeated calls don't start
     * overlapping loads.
     */
    final void loadRewardedVideoAd() {
        try {
            Logger.log("Dashboadrd", "<<<<<< reward video loadRewardedVideoAd");
            if (rewardVideo != null && !rewardVideo.isLoaded()) {
                rewardVideo.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inclusive at both ends: (1, 2) gives nextInt(2) + 1, which is 1 or 2. max must be at least
     * min, or nextInt throws.
     */
    private int randomBetween(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, which gives an x offset
     * inside the root. Example: a view at left 10 in a container at left 40 directly under the
     * root returns 50. Every ancestor must be a View for the cast to hold.
     */
    private int getLeftOnScreen(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getLeftOnScreen((View) view.getParent());
    }

    /**
     * Static bridge so helper classes that hold the activity can reach the private
     * getLeftOnScreen.
     */
    static int leftOnScreen(Dashboard_Activity activity, View view) {
        return activity.getLeftOnScreen(view);
    }

    /**
     * Drops whole hours: 3725 s gives minutes 62 % 60 = 2 and seconds 5, printed as "02:05".
     */
    public static String formatMinutesSeconds(long seconds) {
        long minutes = seconds / 60L % 60L;
        long secs = seconds % 60L;
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Static bridge to the private startMaintenanceTimer.
     */
    static void startMaintenanceTimerOn(Dashboard_Activity activity, Long startTime, Long duration, String message) {
        activity.startMaintenanceTimer(startTime, duration, message);
    }

    /**
     * Static bridge to the private shareLink.
     */
    static void shareLinkOn(Dashboard_Activity activity, String source, String link, String title, String message) {
        activity.shareLink(source, link, title, message);
    }

    /**
     * Shows the maintenance note and starts a UiTimerTask with the message, duration and start
     * time. The task fires at once and then every second, and maintenanceTime keeps the start
     * time.
     */
    private void startMaintenanceTimer(Long startTime, Long duration, String message) {
        maintenanceText.setVisibility(View.VISIBLE);
        maintenanceTimer = new Timer();
        this.maintenanceTime = startTime;
        maintenanceTimer.scheduleAtFixedRate(new UiTimerTask(this, message, duration, startTime), 0L, 1000L);
    }

    /**
     * Opens the Facebook share dialog for the link. A new callbackManager replaces the
     * activity-wide one, so from now on onActivityResult forwards results to this share's
     * DashboardShareCallback. When ShareDialog cannot show link content, no dialog appears.
     */
    private void shareLink(String source, String link, String title, String message) {
        Logger.log("Dashboard_Activity", source + "_SHARE hello............" + link);
        callbackManager = CallbackManager.Factory.create();
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new DashboardShareCallback(this));
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareContent.Builder<ShareLinkContent, ShareLinkContent.Builder> builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(link));
            shareDialog.show(((ShareLinkContent.Builder) builder).build());
        }
    }

    /**
     * Vertical twin of getLeftOnScreen: sums getTop up to the child of the root view.
     */
    private int getTopOnScreen(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        }
        return view.getTop() + getTopOnScreen((View) view.getParent());
    }

    static int topOnScreen(Dashboard_Activity activity, View view) {
        return activity.getTopOnScreen(view);
    }

    /**
     * Starts the hand bobbing between the two x values and the two dimension-based y values, 500
     * ms each way, reversing forever. Because fillAfter is false, the hand returns to its layout
     * position when the animation stops.
     */
    final void startHandAnimation(int fromX, int toX) {
        if (!handAnimating) {
            handAnimating = true;
            handAnimation = new TranslateAnimation(fromX, toX,
                    (int) getResources().getDimension(R.dimen._m8vk),
                    (int) getResources().getDimension(R.dimen._m16vk));
            handAnimation.setDuration(500L);
            handAnimation.setRepeatCount(Animation.INFINITE);
            handAnimation.setRepeatMode(Animation.REVERSE);
            handAnimation.setFillAfter(false);
            handImage.startAnimation(handAnimation);
        }
    }

    /**
     * When enabled, plays the off animation, stores true and sends a magnetStatus request with
     * flag "on". Otherwise it plays the on animation, stores false and sends flag "false".
     * magnetOn and magnetSaved take the opposite of enabled, so the next tap, which passes
     * magnetOn, flips the setting. activeToggleBackground is pointed at this toggle's dots.
     */
    private void setMagnet(boolean enabled) {
        Animation offAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        Animation onAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleBackground = magnetBackground;
        if (enabled) {
            magnetToggle.startAnimation(offAnimation);
            magnetOn = false;
            magnetSaved = false;
            try {
                JSONObject object = new JSONObject();
                object.put("flag", "on");
                JSONObject request = new JSONObject();
                request.put("data", object);
                request.put("en", "magnetStatus");
                ServerConnector.emitEvent("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("Dashboard_Activity", "magnet was off");
            magnetToggle.startAnimation(onAnimation);
            magnetOn = true;
            magnetSaved = true;
            try {
                JSONObject object = new JSONObject();
                object.put("flag", "false");
                JSONObject request = new JSONObject();
                request.put("data", object);
                request.put("en", "magnetStatus");
                ServerConnector.emitEvent("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPreferenceManager.setMagnetControl(enabled);
        offAnimation.setAnimationListener(new DashboardAnimationListener(this));
        onAnimation.setAnimationListener(new DashboardAnimationListener2(this));
    }

    /**
     * Whole minutes, truncated: 125 gives 2.
     */
    public static int toMinutes(long seconds) {
        return (int) (seconds / 60L);
    }

    /**
     * Same toggle scheme as setMagnet without a server request. pushOn and pushSaved take the
     * opposite of enabled, and the stored preference takes enabled.
     */
    private void setPushNotification(boolean enabled) {
        Animation offAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        Animation onAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleBackground = pushBackground;
        boolean toggleValue;
        if (enabled) {
            pushToggle.startAnimation(offAnimation);
            toggleValue = false;
        } else {
            pushToggle.startAnimation(onAnimation);
            toggleValue = true;
        }
        pushOn = toggleValue;
        pushSaved = toggleValue;
        SPreferenceManager.setPushNotification(enabled);
        offAnimation.setAnimationListener(new DashboardAnimationListener3(this));
        onAnimation.setAnimationListener(new DashboardAnimationListener4(this));
    }

    /**
     * Splits seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds. Each part below zero
     * is clamped to 0, so -30 gives all zeros. Hours above Integer.MAX_VALUE would wrap in the int
     * cast.
     */
    public static HashMap<String, Integer> splitTime(long seconds) {
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long secs = seconds % 60L;
        long safeHours = hours < 0L ? 0L : hours;
        long safeMinutes = minutes < 0L ? 0L : minutes;
        long safeSeconds = secs >= 0L ? secs : 0L;
        HashMap<String, Integer> map = new HashMap<>();
        map.put("hours", (int) safeHours);
        map.put("minutes", (int) safeMinutes);
        map.put("seconds", (int) safeSeconds);
        return map;
    }

    /**
     * Posts a bare message code to messageHandler; with no handler yet, the call does nothing.
     */
    public static void sendHandlerMessage(int what) {
        if (messageHandler != null) {
            Message message = new Message();
            message.what = what;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Sound version of the same toggle scheme: the stored preference gets enabled, and soundOn
     * gets its opposite.
     */
    private void setSound(boolean enabled) {
        Animation offAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        Animation onAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleBackground = soundBackground;
        boolean toggleValue;
        if (enabled) {
            soundToggle.startAnimation(offAnimation);
            toggleValue = false;
        } else {
            soundToggle.startAnimation(onAnimation);
            toggleValue = true;
        }
        soundOn = toggleValue;
        soundSaved = toggleValue;
        SPreferenceManager.setSoundControl(enabled);
        offAnimation.setAnimationListener(new DashboardGreenDotsListener(this));
        onAnimation.setAnimationListener(new DashboardWhiteDotsListener(this));
    }

    // 0 hides the hand, 1 points at the invite button, anything else at the daily bonus
    final void showHand(int position) {
        if (position != 0) {
            handImage2.setVisibility(View.VISIBLE);
            FrameLayout layout;
            Runnable runnable;
            if (position == 1) {
                layout = inviteFrame;
                runnable = new DashboardLayoutRunnable(this);
            } else {
                layout = dailyBonusFrame;
                runnable = new DailyHandAnimator(this);
            }
            // Posting to the frame runs the chosen runnable on the UI thread after the current
            // pass rather than inline.
            layout.post(runnable);
        } else {
            // The hand's ObjectAnimator is kept in its tag, and cancelling it stops the loop
            // before the hand is hidden.
            if (handImage2.getTag() != null) {
                ObjectAnimator animator = (ObjectAnimator) handImage2.getTag();
                if (animator != null) {
                    animator.cancel();
                }
            }
            handImage2.setVisibility(View.GONE);
        }
    }

    /**
     * Posts DashboardRefreshRunnable to a new Handler on the calling thread, so it runs after the
     * current message instead of inline.
     */
    public void refreshDashboard() {
        new Handler().post(new DashboardRefreshRunnable(this));
    }

    /**
     * Rounds through text: 12.34567 becomes "12.35" and then 12.35. DecimalFormat uses the default
     * locale, so where the decimal separator is a comma, Double.valueOf throws a
     * NumberFormatException on the formatted text.
     */
    public double roundTwoDecimals(double value) {
        return Double.valueOf(new DecimalFormat("###.##").format(value));
    }

    /**
     * Formats seconds as HH:MM:SS, so 3725 gives "01:02:05". Hours are not wrapped, so 90000 gives
     * "25:00:00".
     */
    public String formatTime(Long seconds) {
        return String.format("%02d:%02d:%02d", TimeUnit.SECONDS.toHours(seconds),
                TimeUnit.SECONDS.toMinutes(seconds)
                - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
                TimeUnit.SECONDS.toSeconds(seconds)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    /**
     * Starts the reward progress. It flies coins, magic or both when their flags are non-zero,
     * sets progressStep and progressTarget from rewardStage, and restarts the one-second
     * CountdownTask3 timer. total must not be zero, since the step uses integer division.
     */
    public void startProgress(int total, int coinFlag, int magicFlag, long startTime, int mode) {
        if (coinFlag != 0) {
            animateCoins();
        }
        if (magicFlag != 0) {
            animateMagic(false);
        }
        progressTarget = 0.0F;
        progressFinished = false;
        int stage = Dashboard_Activity.rewardStage;
        // Stage 0 starts at 0 with 1000/total per step, and stages 1 to 4 start at 1000, 3000,
        // 5000 and 7000 with 2000/total. Example: stage 2 with a total of 4 gives a step of 500
        // and a target of 3000. Any other stage keeps progressTarget at 0 and keeps the previous
        // progressStep.
        if (stage == 0) {
            progressStep = 1000 / total;
            progressTarget = 0.0F;
            Dashboard_Activity.rewardStage = 0;
            lastRewardStage = 0;
        } else {
            float target;
            if (stage == 1) {
                lastRewardStage = 1;
                Dashboard_Activity.rewardStage = 1;
                progressStep = 2000 / total;
                target = 1000.0F;
                progressTarget = target;
            } else if (stage == 2) {
                lastRewardStage = 2;
                Dashboard_Activity.rewardStage = 2;
                progressStep = 2000 / total;
                target = 3000.0F;
                progressTarget = target;
            } else if (stage == 3) {
                lastRewardStage = 3;
                Dashboard_Activity.rewardStage = 3;
                progressStep = 2000 / total;
                target = 5000.0F;
                progressTarget = target;
            } else if (stage == 4) {
                lastRewardStage = 4;
                Dashboard_Activity.rewardStage = 4;
                progressStep = 2000 / total;
                target = 7000.0F;
                progressTarget = target;
            }
        }
        // Any earlier progress timer is cancelled first, so only one CountdownTask3 ticks at a
        // time.
        this.progressTotal = total;
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // The start runnable waits 500 ms, but the timer task fires at once. Code in
        // CountdownTask3 must not assume the start step has already run.
        new Handler().postDelayed(new ProgressStartRunnable(this, startTime, mode), 500L);
        progressTimer.scheduleAtFixedRate(new CountdownTask3(this), 0L, 1000L);
    }

    /**
     * Asks the server (UPIT) for the tapped buddy's profile and shows the wait spinner. The
     * profile tap sends the same request with the user's own id.
     */
    @Override
    public void onBuddyClicked(String profileUserId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", profileUserId);
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "UPIT");
            ServerConnector.emitEvent("req", request);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flies the ten magic sprites to a point 25% into the get-magic area. They start 35% into the
     * magic box, or into the daily bonus frame when fromDailyBonus is true. All sprites share one
     * LayoutParams that places them at the start point, and each ShowAnimationListener gets its
     * sprite index and the source flag. Example: a box at (100, 200) sized 80 by 80 gives a start
     * point of (128, 228).
     */
    public void animateMagic(boolean fromDailyBonus) {
        int[] start = {0, 0};
        int[] end = {0, 0};
        if (!fromDailyBonus) {
            magicBoxImage.getLocationOnScreen(start);
            magicStartX = (int) (start[0] + magicBoxImage.getWidth() * 0.35);
            magicStartY = (int) (start[1] + magicBoxImage.getHeight() * 0.35);
        } else {
            dailyBonusFrame.getLocationOnScreen(start);
            magicStartX = (int) (start[0] + dailyBonusFrame.getWidth() * 0.35);
            magicStartY = (int) (start[1] + dailyBonusFrame.getHeight() * 0.35);
        }
        getMagicLayout.getLocationOnScreen(end);
        magicEndX = (int) (end[0] + getMagicLayout.getWidth() * 0.25);
        magicEndY = (int) (end[1] + getMagicLayout.getHeight() * 0.25);
        int size = (int) getResources().getDimension(R.dimen._30vk);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = magicStartX;
        params.topMargin = magicStartY;
        for (int i = 0; i < magicImages.length; i++) {
            magicImages[i].setLayoutParams(params);
        }
        magicAnimSet = new TranslateAnimator();
        magicAnimSet.setAnimationCount(this.magicImages.length);
        magicAnimSet.createAnimations(magicStartX, magicEndX, magicStartY, magicEndY);
        for (int i = 0; i < magicImages.length; i++) {
            magicImages[i].setVisibility(View.VISIBLE);
            this.magicImages[i].startAnimation(magicAnimSet.animations[i]);
            magicAnimSet.animations[i].setAnimationListener(new ShowAnimationListener(this, i, fromDailyBonus));
        }
    }

    /**
     * Asks SPreferenceManager whether this app's process has foreground importance; any failure
     * is caught and returns false.
     */
    public boolean isAppInForeground(Context context) {
        boolean foreground = false;
        try {
            foreground = SPreferenceManager.isAppInForeground(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foreground;
    }

    // Shortens large amounts: C = crore, L = lakh, K = thousand
    public String formatCoins(long amount) {
        try {
            double value;
            String suffix;
            if (amount >= 10000000L) {
                value = amount / 1E07;
                suffix = "C";
            } else if (amount >= 100000L) {
                value = amount / 100000.0;
                suffix = "L";
            } else {
                if (amount < 1000L) {
                    return String.valueOf(amount);
                }
                value = amount / 1000.0;
                suffix = "K";
            }
            // Whole results keep ".0": 2,000 gives 2.0 and then "2.0K". Other results round to two
            // places: 1,234,567 gives 12.34567 and "12.35L", and 2,500 gives "2.5K". Any exception
            // returns the plain number.
            double scaled = value * 10.0;
            return scaled % 10.0 == 0.0 ? scaled / 10.0 + suffix : roundTwoDecimals(value) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(amount);
        }
    }

    /**
     * Sends an ABR request that pairs the buddy id with the current user's id.
     */
    @Override
    public void onBuddyAction(String buddyId) {
        try {
            JSONObject object = new JSONObject();
            object.put("bdid", buddyId);
            object.put("uid", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "ABR");
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * seconds is a countdown length handed to CountdownTask2. Restarting cancels any running
     * countdown, so two never tick at once.
     */
    public void startFreePlayTimer(int seconds) {
        // Shows the free-play panel first, then cancels any running countdown and starts a new one
        // that ticks at once and then every second.
        freePlayLayout.setVisibility(View.VISIBLE);
        this.freePlaySeconds = seconds;
        if (freePlayTimer != null) {
            freePlayTimer.cancel();
        }
        freePlayTimer = new Timer();
        freePlayTimer.scheduleAtFixedRate(new CountdownTask2(this), 0L, 1000L);
    }

    public void setLevelName(String name) {
        levelName.setText(name);
    }

    /**
     * Magic shows the full grouped number, while setCoins shortens through formatCoins; invalidate
     * forces a redraw.
     */
    public void setMagic(int magic) {
        magicText.setText(numberFormat.format(magic));
        magicText.invalidate();
    }

    public void setCoins(long coins) {
        String text = formatCoins(coins);
        coinText.setText(text);
    }

    /**
     * Cancels the timers whenever the activity finishes itself, ahead of onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTimers();
    }

    /**
     * Flies the ten coin sprites from 35% into the magic box to the coin area. The end point is
     * coinLayout's screen position plus 25% of coinText's size, and each HideAnimationListener
     * gets its sprite index.
     */
    public void animateCoins() {
        int[] start = {0, 0};
        int[] end = {0, 0};
        magicBoxImage.getLocationOnScreen(start);
        coinLayout.getLocationOnScreen(end);
        coinStartX = (int) (start[0] + magicBoxImage.getWidth() * 0.35);
        coinStartY = (int) (start[1] + magicBoxImage.getHeight() * 0.35);
        coinEndX = (int) (end[0] + coinText.getWidth() * 0.25);
        coinEndY = (int) (end[1] + coinText.getHeight() * 0.25);
        int size = (int) getResources().getDimension(R.dimen._30vk);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = coinStartX;
        params.topMargin = coinStartY;
        for (int i = 0; i < coinImages.length; i++) {
            coinImages[i].setLayoutParams(params);
        }
        coinAnimSet = new TranslateAnimator();
        coinAnimSet.setAnimationCount(coinImages.length);
        coinAnimSet.createAnimations(coinStartX, coinEndX, coinStartY, coinEndY);
        for (int i = 0; i < coinImages.length; i++) {
            coinImages[i].setVisibility(View.VISIBLE);
            coinImages[i].startAnimation(coinAnimSet.animations[i]);
            coinAnimSet.animations[i].setAnimationListener(new HideAnimationListener(this, i));
        }
    }

    /**
     * Builds the permission popup. The note joins messages 104, 105 and 106 with blank lines, OK
     * uses message 107, and the OK, cancel and close views each get a listener that holds the
     * dialog. show is wrapped because it throws when the activity's window is gone.
     */
    public void showPermissionDialog() {
        String note = SPreferenceManager.messageStrings.get("104") + "\n\n" + SPreferenceManager.messageStrings.get("105") + "\n\n"
                + SPreferenceManager.messageStrings.get("106");
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.permissionpopup);
        TextView okButton = (TextView) dialog.findViewById(R.id.txtok);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.txtcancel);
        TextView noteText = (TextView) dialog.findViewById(R.id.txtNote);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.imgClose);
        noteText.setText(note);
        okButton.setText(SPreferenceManager.messageStrings.get("107"));
        okButton.setTypeface(SPreferenceManager.getTypeface());
        cancelButton.setTypeface(SPreferenceManager.getTypeface());
        noteText.setTypeface(SPreferenceManager.getTypeface());
        titleText.setTypeface(SPreferenceManager.getTypeface());
        okButton.setOnClickListener(new DialogActionClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissListener2(this, dialog));
        closeImage.setOnClickListener(new DashboardDismissClickListener(this, dialog));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the retry loop, with five attempts scheduled every 5 s starting at once.
     * DashboardCountdownTask owns the countdown of reconnectAttempts.
     */
    public void startReconnect() {
        Logger.log("Dashboard_Activity", "_SOCKET : Home Start Reconnect Method");
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer();
        reconnectAttempts = 5;
        reconnectTimer.scheduleAtFixedRate(new DashboardCountdownTask(this), 0L, 5000L);
    }

    /**
     * A magicBoxTime of 0 returns before the cancel, so no new timer starts and any running one is
     * left alone. Otherwise DashboardTimerTask ticks every second, starting now.
     */
    public void startMagicBoxTimer() {
        if (SPreferenceManager.magicBoxTime == 0) {
            return;
        }
        if (magicBoxTimer != null) {
            magicBoxTimer.cancel();
        }
        magicBoxTimer = new Timer();
        magicBoxTimer.scheduleAtFixedRate(new DashboardTimerTask(this), 0L, 1000L);
    }

    /**
     * Replaces any open video dialog with a fresh non-cancelable one that shows a pulse indicator,
     * and the button listener receives the indicator. The dialog is shown only while the activity
     * is neither finishing nor destroyed; the destroyed check runs only on API 17 and up.
     */
    public void showVideoLoadingDialog() {
        Dialog dialog = videoDialog;
        if (dialog != null) {
            dialog.dismiss();
            videoDialog = null;
        }
        videoDialog = new Dialog(this, R.style.Theme_Transparent);
        videoDialog.setContentView(R.layout.activity_dialog_video);
        videoDialog.setCancelable(false);
        TextView titleText = (TextView) videoDialog.findViewById(R.id.dialog_title);
        TextView messageText = (TextView) videoDialog.findViewById(R.id.dialog_message);
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) videoDialog.findViewById(R.id.avi);
        TextView button = (TextView) videoDialog.findViewById(R.id.dialog_btn1);
        titleText.setTypeface(SPreferenceManager.getTypeface());
        messageText.setTypeface(SPreferenceManager.getTypeface());
        button.setTypeface(SPreferenceManager.getTypeface());
        loadingView.setIndicator("BallPulseIndicator");
        loadingView.show();
        button.setOnClickListener(new DashboardDialogDismissListener(this, loadingView));
        if ((Build.VERSION.SDK_INT >= 17 ? !isDestroyed() : true) && !isFinishing()) {
            Dialog currentDialog = videoDialog;
            if (currentDialog != null && !currentDialog.isShowing()) {
                // Show without focus so the dialog keeps the activity's system UI flags
                videoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                videoDialog.show();
                // Copies the activity's system UI flags onto the dialog's decor before focus is
                // restored, so the dialog matches the activity's bars.
                videoDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                videoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * The handler is bound to the calling thread. onResume creates it once and hands it to
     * ChangeAvatar.permissionHandler.
     */
    public void createAvatarHandler() {
        avatarHandler = new Handler(new DashboardMessageHandler(this));
    }

    /**
     * Forwards results to callbackManager for Facebook login and share. If a reward story share is
     * pending, an LUSS request is sent first. The finally clears the flag even when building the
     * request fails, so each pending flag sends at most one request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            if (ServerConnector.rewardStoryPending) {
                try {
                    JSONObject object = new JSONObject();
                    JSONObject request = new JSONObject();
                    request.put("data", object);
                    request.put("en", "LUSS");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception e) {
                } finally {
                    ServerConnector.rewardStoryPending = false;
                }
            }
            Logger.log("Dashboard_Activity", "_SHARE onActivityResult() Dashboard_Activity");
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first closes a visible "nearby" fragment; otherwise it opens the Exit screen instead of
     * finishing.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("nearby");
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } else {
            startActivity(new Intent(this, Exit.class));
        }
    }

    /**
     * Debounced dispatcher: taps within 500 ms of the last accepted one are dropped. Cases that
     * set intent break to the single startActivity at the end. Cases that send server requests,
     * toggle panels or start activities themselves return early, and unknown ids return without
     * effect.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 500L) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent;
            switch (view.getId()) {
                case R.id.Team:
                    intent = new Intent(this, Activity_Team.class);
                    break;
                case R.id.WorldTour:
                    // While SPreferenceManager.worldNew is set, the world tour tap opens its
                    // tutorial instead of the tour.
                    if (SPreferenceManager.worldNew) {
                        intent = new Intent(getApplicationContext(), Tutorial_World.class);
                        intent.putExtra("flag", false);
                        break;
                    }
                    GameSession.tourMode = true;
                    ConnectionState.reset();
                    intent = new Intent(this, Activity_WorldTour.class);
                    break;
                case R.id.btnNearby:
                // Nearby sends an OUL request with the user id and shows the spinner.
                case R.id.tvNearBy:
                    try {
                        JSONObject object = new JSONObject();
                        object.put(UserDataKeys.userIdKey, GameSession.userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "OUL");
                        ServerConnector.emitEvent("req", request);
                        showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("Dashboard_Activity", "onClick: btnNearBy" + e);
                    }
                    return;
                case R.id.btnUSTour:
                    try {
                        // A locked US tour (usLock 1) asks the server to unlock it instead of
                        // opening the tour.
                        if (SPreferenceManager.usLock == 1) {
                            showProgressDialog();
                            JSONObject request = new JSONObject();
                            request.put("data", new JSONObject());
                            request.put("en", "US_T_Unlock");
                            ServerConnector.emitEvent("req", request);
                            return;
                        }
                        GameSession.tourMode = true;
                        ConnectionState.reset();
                        startActivity(new Intent(this, US_Tour.class));
                    } catch (Exception e) {
                        Logger.log("Dashboard_Activity", "onClick: btnUsTour", e);
                    }
                    return;
                case R.id.fbLogin:
                case R.id.fbLoginPlayScreen: {
                    // Both Facebook buttons are disabled, so a second tap cannot start another
                    // login or logout.
                    fbLoginButton.setEnabled(false);
                    fbLoginPlayScreen.setEnabled(false);
                    SoundManager.playButton();
                    showProgressDialog();
                    // With a token, this is a logout: it sends logout, allows reconnect, drops the
                    // socket and runs LogoutRunnable after one second. Without a token, it starts
                    // the login with email.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        try {
                            JSONObject object = new JSONObject();
                            JSONObject request = new JSONObject();
                            request.put("data", object);
                            request.put("en", "logout");
                            ServerConnector.emitEvent("req", request);
                            try {
                                ServerConnector.reconnectEnabled = true;
                                ServerConnector.socket.disconnect();
                            } catch (Exception e) {
                                Logger.log("Dashboard_Activity", "EXP == " + e);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new Handler().postDelayed(new LogoutRunnable(this), 1000L);
                    } else {
                        facebookLoginWithEmail();
                    }
                    // Both paths then clear local state: the timers, stored user data,
                    // GameSession, CommonUtils and both reward stages.
                    cancelTimers();
                    SPreferenceManager.clearUserData();
                    GameSession.reset();
                    CommonUtils.clear();
                    rewardStage = 0;
                    lastRewardStage = 0;
                    ProgressDialog dialog = this.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    return;
                }
                case R.id.frmDailyBonus:
                case R.id.txtDailyBonus:
                    intent = new Intent(this, Activity_DailyReward.class);
                    intent.putExtra("index", 1);
                    break;
                case R.id.frmFreeMagic:
                case R.id.txtFreeMagic: {
                    // A loaded video plays at once; otherwise the tap starts a load and shows the
                    // loading dialog.
                    RewardedVideoHelper video = rewardVideo;
                    if (video != null && video.isLoaded()) {
                        rewardVideo.show();
                        return;
                    }
                    videoRequested = true;
                    if (videoRequested) {
                        prepareVideoAd();
                        showVideoLoadingDialog();
                    }
                    return;
                }
                case R.id.frmInviteFriends:
                case R.id.txtxInviteFrd:
                    SoundManager.playButton();
                    intent = new Intent(this, InviteWithShare.class);
                    break;
                case R.id.frmLanguage:
                    SoundManager.playButton();
                    // frmLanguage is the language panel itself, so tapping it slides the panel
                    // out.
                    if (isLanguageShown) {
                        languageLayout.startAnimation(languageSlideOut);
                        isLanguageShown = false;
                    }
                    return;
                case R.id.frmLuckyDraw:
                case R.id.txtLuckyDraw:
                    intent = new Intent(this, Activity_LuckyDraw.class);
                    break;
                case R.id.frmOptMagnetContainer:
                case R.id.optMagnetControlBack:
                case R.id.optMagnetControlBtn:
                    SoundManager.playButton();
                    // magnetOn holds the opposite of the stored value, so passing it flips the
                    // setting; SPreferenceManager.magnetOn gets the same value first.
                    SPreferenceManager.magnetOn = magnetOn;
                    setMagnet(magnetOn);
                    return;
                case R.id.frmOptNotificationContainer:
                case R.id.optPushNotificationBack:
                case R.id.optPushNotificationBtn:
                    SoundManager.playButton();
                    // pushOn holds the opposite of the stored value, so passing it flips the
                    // setting.
                    setPushNotification(pushOn);
                    return;
                case R.id.frmOptSoundContainer:
                case R.id.optSoundControlBack:
                case R.id.optSoundControlBtn:
                    SoundManager.playButton();
                    setSound(soundOn);
                    return;
                case R.id.frmSettings:
                case R.id.imgCloseButton:
                    SoundManager.playButton();
                    // frmSettings is the settings panel itself; tapping it or the close image
                    // slides the panel out.
                    if (isSettingShown) {
                        hideSettings();
                    }
                    return;
                case R.id.frmdascointomagic:
                    intent = new Intent(this, ConvertMagicToCoin.class);
                    break;
                case R.id.getMagicContainer:
                case R.id.txtGetMagic:
                    intent = new Intent(this, Activity_Quests.class);
                    intent.putExtra("index", 2);
                    break;
                // getmagic and h_coinlin ask the server for the magic or coin store plans and show
                // the spinner until a reply arrives.
                case R.id.getmagic:
                    SoundManager.playButton();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("msg", "getMagicPlan");
                        object.put(UserDataKeys.userIdKey, userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "magicStoreNew");
                        ServerConnector.emitEvent("req", request);
                        showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.h_coinlin:
                    SoundManager.playButton();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("msg", "getCoinPlan");
                        object.put(UserDataKeys.userIdKey, userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "coinStore");
                        ServerConnector.emitEvent("req", request);
                        showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.headtohead:
                    SoundManager.playButton();
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        // Head-to-head sets the mode flags and sends PR with the user id. It opens
                        // the world head-to-head screen only when the coin balance is positive,
                        // and a non-numeric balance throws into the catch.
                        GameSession.friendChallenge = false;
                        GameSession.headToHead = true;
                        GameSession.challengeMode = false;
                        JSONObject object = new JSONObject();
                        object.put("id", GameSession.userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "PR");
                        ServerConnector.emitEvent("req", request);
                        GameSession.playRequested = true;
                        if (Integer.parseInt(GameSession.coinBalance) > 0) {
                            startActivity(new Intent(this, Activity_HeadtoHeadWithWorld.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.imgFeedback:
                    SoundManager.playButton();
                    intent = new Intent(this, FeedbackForm.class);
                    break;
                case R.id.imgHallOfFame:
                    intent = new Intent(this, HallOfFame.class);
                    break;
                case R.id.imgHistory:
                    startActivity(new Intent(this, HistoryActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Opens history with a fade, then posts DashboardRefreshTask so it runs after
                    // this tap.
                    new Handler().post(new DashboardRefreshTask(this));
                    return;
                case R.id.imgHowTo:
                    SoundManager.playButton();
                    intent = new Intent(getApplicationContext(), TutorialOne.class);
                    intent.putExtra("flag", false);
                    break;
                case R.id.imgLanguageFlag:
                case R.id.optLanguage:
                    SoundManager.playButton();
                    // The language flag and the language option both toggle the panel: slide it
                    // out if shown, otherwise make it visible and slide it in.
                    if (isLanguageShown) {
                        languageLayout.startAnimation(languageSlideOut);
                        isLanguageShown = false;
                        return;
                    }
                    languageLayout.setVisibility(View.VISIBLE);
                    languageLayout.startAnimation(languageSlideIn);
                    isLanguageShown = true;
                    return;
                case R.id.imgMagicBoxAnimation:
                    intent = new Intent(this, Activity_MagicBox.class);
                    break;
                case R.id.imgPrivacy:
                    SoundManager.playButton();
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://www.company.example/support/privacy_policy"));
                    break;
                case R.id.imgRateApp: {
                    // Tries the store app's market URI first. If no app handles it, the catch
                    // falls back to the web store page through the shared startActivity.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        startActivity(marketIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    }
                    break;
                }
                case R.id.imgTermsCondition:
                    SoundManager.playButton();
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://www.company.example/support/terms_of_service"));
                    break;
                case R.id.imgWeekly: {
                    Intent weeklyIntent = new Intent(this, WeeklyContest.class);
                    weeklyIntent.putExtra("index", 2);
                    startActivity(weeklyIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    new Handler().post(new DashboardRefreshTask(this));
                    return;
                }
                case R.id.imgshare:
                    try {
                        JSONObject object = new JSONObject();
                        object.put(UserDataKeys.userIdKey, GameSession.userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        // The share tap only sends the share request with the user id; for guests,
                        // onCreate makes the share image unclickable.
                        request.put("en", RequestKeys.shareKey);
                        ServerConnector.emitEvent("req", request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.optSettings:
                    Logger.log("Dashboard_Activity", "Onclick optSettings");
                    updateTexts();
                    SoundManager.playButton();
                    if (isSettingShown) {
                        Logger.log("Dashboard_Activity", "Onclick optSettings  isSettingShown");
                        hideSettings();
                        return;
                    }
                    // Both the layout and its scroll view are made visible and slid in together.
                    settingsLayout.setVisibility(View.VISIBLE);
                    settingsScroll.setVisibility(View.VISIBLE);
                    settingsScroll.startAnimation(settingsSlideIn);
                    settingsLayout.startAnimation(settingsSlideIn);
                    isSettingShown = true;
                    return;
                case R.id.playnow:
                    // Play now clears the tour, rematch and challenge modes and disables
                    // head-to-head. It then runs DashboardDelayedTask, shows the spinner and sends
                    // TPR with the user id.
                    GameSession.tourMode = false;
                    GameSession.rematch = false;
                    GameSession.challengeMode = false;
                    headToHeadButton.setEnabled(false);
                    // Runs on the UI thread through the queue, so DashboardDelayedTask runs after this
                    // click handler returns.
                    runOnUiThread(new DashboardDelayedTask(this));
                    SoundManager.playButton();
                    showProgressDialog();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("id", GameSession.userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "TPR");
                        ServerConnector.emitEvent("req", request);
                        ConnectionState.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.quests:
                    intent = new Intent(this, Activity_Quests.class);
                    intent.putExtra("index", 1);
                    break;
                case R.id.set_profile_window:
                    SoundManager.playButton();
                    // The profile area requests the user's own profile with the same UPIT event
                    // that onBuddyClicked sends.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("userId", userId);
                        JSONObject request = new JSONObject();
                        request.put("data", object);
                        request.put("en", "UPIT");
                        ServerConnector.emitEvent("req", request);
                        showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.txtLeaderboard:
                    intent = new Intent(this, Leaderboard.class);
                    break;
                case R.id.txtUserNotificationContainer:
                    intent = new Intent(this, Activity_Notification.class);
                    break;
                case R.id.txtbuddieslist:
                    intent = new Intent(this, Activity_Buddy.class);
                    break;
                case R.id.txtpublicchat:
                    intent = new Intent(this, Activity_PublicChat.class);
                    break;
                case R.id.txtxSpecialOffer:
                    SoundManager.playButton();
                    startActivity(new Intent(this, BonusOffer_Activity_new.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                default:
                    return;
            }
            startActivity(intent);
        }
    }

    /**
     * Builds the dashboard in a fixed order. Views are found and the stored toggles applied; then
     * setupTexts and setTypefaces find the label views and setDataOnScreen fills in user data.
     * updateTexts runs last because it reads views found earlier. callbackManager is created
     * before super.onCreate, so it is ready for any Facebook result.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle bundle) {
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(bundle);
        pendingPlayClick = false;
        String currentUserId = GameSession.userId;
        // Schedules the repeating bonus alarm on every creation; scheduleBonusAlarm cancels an
        // existing one first.
        scheduleBonusAlarm();
        wakeLock = ((PowerManager) getApplicationContext().getSystemService("power"))
                .newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
        // The lock releases itself after 600000 ms, ten minutes, if onDestroy has not released it.
        wakeLock.acquire(600000L);
        // Registers this activity with ServerConnector as the current one.
        ServerConnector.setCurrentActivity(this);
        Logger.log("Dashboard_Activity", SPreferenceManager.worldTourStrings.toString());
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        mainTimer = new Timer();
        setContentView(R.layout.home);
        SPreferenceManager.calculateScreenSize(getApplicationContext());
        fbLoginButton = (LinearLayout) findViewById(R.id.fbLogin);
        fbLoginButton.setOnClickListener(this);
        fbLoginText = (TextView) findViewById(R.id.fbText1);
        languageButton = (FrameLayout) findViewById(R.id.optLanguage);
        languageButton.setOnClickListener(this);
        languageList = (ListView) findViewById(R.id.listLanguage);
        BaseAdapter adapter = new LanguageAdapter(this, SPreferenceManager.languageList);
        languageList.setAdapter(adapter);
        languageFlagImage = (ImageView) findViewById(R.id.imgLanguageFlag);
        languageFlagImage.setOnClickListener(this);
        adapter.notifyDataSetChanged();
        progressDialog = new ProgressDialog(this);
        // onResume sets messageHandler as this client's event handler.
        socketClient = new ServerConnector();
        playNowButton = (TextView) findViewById(R.id.playnow);
        teamButton = (TextView) findViewById(R.id.Team);
        handImage2 = (ImageView) findViewById(R.id.hand2);
        handImage = (ImageView) findViewById(R.id.hand);
        handImage.setRotation(-70.0F);
        coinImages[0] = (ImageView) findViewById(R.id.imageAnim1);
        coinImages[1] = (ImageView) findViewById(R.id.imageAnim2);
        coinImages[2] = (ImageView) findViewById(R.id.imageAnim3);
        coinImages[3] = (ImageView) findViewById(R.id.imageAnim4);
        coinImages[4] = (ImageView) findViewById(R.id.imageAnim5);
        coinImages[5] = (ImageView) findViewById(R.id.imageAnim6);
        coinImages[6] = (ImageView) findViewById(R.id.imageAnim7);
        coinImages[7] = (ImageView) findViewById(R.id.imageAnim8);
        coinImages[8] = (ImageView) findViewById(R.id.imageAnim9);
        coinImages[9] = (ImageView) findViewById(R.id.imageAnim10);
        // The sprites start hidden; animateCoins and animateMagic show them.
        for (ImageView image : coinImages) {
            image.setVisibility(View.GONE);
        }
        this.magicImages[0] = (ImageView) findViewById(R.id.magicAnim1);
        this.magicImages[1] = (ImageView) findViewById(R.id.magicAnim2);
        this.magicImages[2] = (ImageView) findViewById(R.id.magicAnim3);
        this.magicImages[3] = (ImageView) findViewById(R.id.magicAnim4);
        this.magicImages[4] = (ImageView) findViewById(R.id.magicAnim5);
        this.magicImages[5] = (ImageView) findViewById(R.id.magicAnim6);
        this.magicImages[6] = (ImageView) findViewById(R.id.magicAnim7);
        this.magicImages[7] = (ImageView) findViewById(R.id.magicAnim8);
        this.magicImages[8] = (ImageView) findViewById(R.id.magicAnim9);
        this.magicImages[9] = (ImageView) findViewById(R.id.magicAnim10);
        for (int i = 0; i < magicImages.length; i++) {
            magicImages[i].setVisibility(View.GONE);
        }
        String freeMagicHtml = "<font color=#FFFFFF>Free<br /> </font><font color=#FFFF00>" + SPreferenceManager.freeMagicLimit
                + " Magic</font>";
        leaderboardText = (TextView) findViewById(R.id.txtLeaderboard);
        leaderboardText.setOnClickListener(this);
        freeMagicFrame = (FrameLayout) findViewById(R.id.frmFreeMagic);
        freeMagicFrame.setOnClickListener(this);
        inviteFrame = (FrameLayout) findViewById(R.id.frmInviteFriends);
        inviteFrame.setOnClickListener(this);
        freePlayText = (TextView) findViewById(R.id.txtFreePlay);
        getMagicFrame = (FrameLayout) findViewById(R.id.getMagicContainer);
        getMagicFrame.setOnClickListener(this);
        questsText = (TextView) findViewById(R.id.quests);
        questsText.setOnClickListener(this);
        publicChatButton = (TextView) findViewById(R.id.txtpublicchat);
        publicChatButton.setOnClickListener(this);
        dailyBonusFrame = (FrameLayout) findViewById(R.id.frmDailyBonus);
        dailyBonusFrame.setOnClickListener(this);
        luckyDrawFrame = (FrameLayout) findViewById(R.id.frmLuckyDraw);
        luckyDrawFrame.setOnClickListener(this);
        buddiesButton = (TextView) findViewById(R.id.txtbuddieslist);
        buddiesButton.setOnClickListener(this);
        coinToMagicFrame = (FrameLayout) findViewById(R.id.frmdascointomagic);
        coinToMagicFrame.setOnClickListener(this);
        coinToMagicText1 = (TextView) findViewById(R.id.tvdascointomagic1);
        coinToMagicText2 = (TextView) findViewById(R.id.tvdascointomagic2);
        specialOfferFrame = (FrameLayout) findViewById(R.id.specialOfferContainer);
        magicBoxImage = (ImageView) findViewById(R.id.imgMagicBoxAnimation);
        magicBoxImage.setOnClickListener(this);
        magicTimerText = (TextView) findViewById(R.id.txtMagicTimer);
        // Both backgrounds must be AnimationDrawables, or the casts throw; they start at the end
        // of onCreate.
        dailyBonusAnimation = (AnimationDrawable) dailyBonusFrame.getBackground();
        freePlayAnimation = (AnimationDrawable) freePlayText.getBackground();
        playNowButton.setOnClickListener(this);
        teamButton.setOnClickListener(this);
        profileImage = (ImageView) findViewById(R.id.home_image);
        usernameText = (TextView) findViewById(R.id.username);
        levelName = (TextView) findViewById(R.id.level_name);
        coinText = (TextView) findViewById(R.id.coin);
        magicText = (TextView) findViewById(R.id.magic);
        profileLayout = (LinearLayout) findViewById(R.id.set_profile_window);
        getMagicLayout = (LinearLayout) findViewById(R.id.getmagic);
        specialOfferText = (TextView) findViewById(R.id.txtxSpecialOffer);
        specialOfferText.setOnClickListener(this);
        dailyBonusText = (TextView) findViewById(R.id.txtDailyBonus);
        dailyBonusText.setText(SPreferenceManager.headingStrings.get("29"));
        dailyBonusText.setOnClickListener(this);
        luckyDrawText = (TextView) findViewById(R.id.txtLuckyDraw);
        luckyDrawText.setOnClickListener(this);
        getMagicText = (TextView) findViewById(R.id.txtGetMagic);
        getMagicText.setText(SPreferenceManager.headingStrings.get("12"));
        getMagicText.setOnClickListener(this);
        worldTourButton = (TextView) findViewById(R.id.WorldTour);
        worldTourButton.setOnClickListener(this);
        hallOfFameButton = (ImageView) findViewById(R.id.imgHallOfFame);
        hallOfFameButton.setOnClickListener(this);
        coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);
        headToHeadButton = (TextView) findViewById(R.id.headtohead);
        usTourButton = (TextView) findViewById(R.id.btnUSTour);
        nearbyText = (TextView) findViewById(R.id.tvNearBy);
        nearbyButton = (Button) findViewById(R.id.btnNearby);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        freeMagicText = (TextView) findViewById(R.id.txtFreeMagic);
        freeMagicText.setOnClickListener(this);
        inviteText = (TextView) findViewById(R.id.txtxInviteFrd);
        inviteText.setOnClickListener(this);
        inviteText.setText(SPreferenceManager.messageStrings.get("3"));
        closeButton.setOnClickListener(this);
        maintenanceText = (TextView) findViewById(R.id.txtMaintenanceNoteHM);
        versionName = (TextView) findViewById(R.id.vname);
        fbLoginPlayScreen = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
        fbLoginPlayScreen.setOnClickListener(this);
        weeklyFrame = (FrameLayout) findViewById(R.id.optWeekly);
        weeklyButton = (ImageView) findViewById(R.id.imgWeekly);
        weeklyButton.setOnClickListener(this);
        weeklyText = (TextView) findViewById(R.id.txtWeekly);
        historyFrame = (FrameLayout) findViewById(R.id.optHistory);
        historyText = (TextView) findViewById(R.id.txtHistory);
        historyButton = (ImageView) findViewById(R.id.imgHistory);
        historyButton.setOnClickListener(this);
        try {
            // The login response arrives as a JSON string in the DATA extra, and its _id becomes
            // GameSession.userId. Any failure is logged and leaves userData null.
            String data = getIntent().getExtras().getString("DATA");
            userData = new JSONObject(data);
            GameSession.userId = userData.getJSONObject("data").getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        closeButton.setOnClickListener(this);
        soundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
        soundContainer.setOnClickListener(this);
        notificationContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
        notificationContainer.setOnClickListener(this);
        magnetContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
        magnetContainer.setOnClickListener(this);
        feedbackButton = (ImageView) findViewById(R.id.imgFeedback);
        howToButton = (ImageView) findViewById(R.id.imgHowTo);
        rateAppButton = (ImageView) findViewById(R.id.imgRateApp);
        termsButton = (ImageView) findViewById(R.id.imgTermsCondition);
        privacyButton = (ImageView) findViewById(R.id.imgPrivacy);
        feedbackButton.setOnClickListener(this);
        howToButton.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        settingsButton = (FrameLayout) findViewById(R.id.optSettings);
        settingsButton.setOnClickListener(this);
        freePlayTimerText = (TextView) findViewById(R.id.txtFreePlayTimer);
        settingsScroll = (ScrollView) findViewById(R.id.scrlSettings);
        settingsLayout = (RelativeLayout) findViewById(R.id.frmSettings);
        languageLayout = (RelativeLayout) findViewById(R.id.frmLanguage);
        freePlayLayout = (RelativeLayout) findViewById(R.id.rlFreePlay);
        soundToggle = (ImageView) findViewById(R.id.optSoundControlBtn);
        soundBackground = (ImageView) findViewById(R.id.optSoundControlBack);
        pushToggle = (ImageView) findViewById(R.id.optPushNotificationBtn);
        magnetToggle = (ImageView) findViewById(R.id.optMagnetControlBtn);
        magnetBackground = (ImageView) findViewById(R.id.optMagnetControlBack);
        pushBackground = (ImageView) findViewById(R.id.optPushNotificationBack);
        notificationCounter = (TextView) findViewById(R.id.notificationcounter);
        chatCounter = (TextView) findViewById(R.id.chatcounter);
        questCounter = (TextView) findViewById(R.id.quetscounter);
        teamCounterText = (TextView) findViewById(R.id.txtTeamCounter);
        userNotificationText = (TextView) findViewById(R.id.txtUserNotificationContainer);
        userNotificationText.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.imgshare);
        shareButton.setOnClickListener(this);
        magnetToggle.setOnClickListener(this);
        magnetBackground.setOnClickListener(this);
        settingsSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
        languageSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
        settingsSlideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);
        languageSlideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);
        soundToggle.setOnClickListener(this);
        soundBackground.setOnClickListener(this);
        pushToggle.setOnClickListener(this);
        pushBackground.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        // Applies the stored toggles. Each set call fills the On fields with the inverse, and
        // setMagnet sends magnetStatus to the server again.
        boolean magnetEnabled = SPreferenceManager.isMagnetControlOn();
        boolean pushEnabled = SPreferenceManager.isPushNotificationOn();
        boolean soundEnabled = SPreferenceManager.isSoundControlOn();
        setMagnet(magnetEnabled);
        setPushNotification(pushEnabled);
        setSound(soundEnabled);
        settingsLayout.setVisibility(View.GONE);
        languageLayout.setVisibility(View.GONE);
        settingsScroll.setVisibility(View.GONE);
        // The slide-out listeners finish hiding the panels once their animations end.
        settingsSlideOut.setAnimationListener(new DashboardHideAnimationListener(this));
        languageSlideOut.setAnimationListener(new DashboardSecondaryAnimationListener(this));
        // Profile images are cached in memory and on disk, scaled exactly and turned by their EXIF
        // orientation, then drawn with 10 px rounded corners.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();
        setupTexts();
        setDataOnScreen();
        profileLayout.setOnClickListener(this);
        getMagicLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        headToHeadButton.setOnClickListener(this);
        usTourButton.setOnClickListener(this);
        nearbyText.setOnClickListener(this);
        nearbyButton.setOnClickListener(this);
        createMessageHandler();
        // Guests get a half-transparent, unclickable share image, and logged-in users lose the
        // play-screen Facebook button.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            shareButton.setClickable(false);
            shareButton.setAlpha(0.5F);
            CommonUtils.setGuestMode();
        } else {
            shareButton.setClickable(true);
            shareButton.setAlpha(1.0F);
            fbLoginPlayScreen.setVisibility(View.GONE);
        }
        updateTexts();
        sendGcmcEvent();
        sendGmbbEvent();
        // A saved free-play response starts the countdown once. tf_time is in minutes, so 5 gives
        // 300 seconds, and ftResponse is emptied afterwards even if parsing failed.
        if (SPreferenceManager.ftResponse.length() > 0) {
            try {
                startFreePlayTimer(new JSONObject(SPreferenceManager.ftResponse).getJSONObject("data").getInt("tf_time") * 60);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SPreferenceManager.ftResponse = "";
        }
        dailyBonusAnimation.start();
        freePlayAnimation.start();
        // The chat counter shows GameSession.retryCount when it is positive and is hidden
        // otherwise.
        if (GameSession.retryCount > 0) {
            chatCounter.setVisibility(View.VISIBLE);
            chatCounter.setText(String.format("%d", GameSession.retryCount));
        } else {
            chatCounter.setText("");
            chatCounter.setVisibility(View.INVISIBLE);
        }
        try {
            CommonUtils.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases sound, forgets configHandler and the config guard, and releases the wake lock if it
     * is still held. mainTimer is cancelled after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        SoundManager.release();
        configHandled = false;
        configHandler = null;
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        mainTimer.cancel();
    }

    /**
     * Dismisses the spinner and drops delayHandler's queued work, so nothing fires while the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        resumed = false;
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        Handler handler = this.delayHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.delayHandler = null;
        }
    }

    /**
     * Runs on every return to the dashboard. It sets the background and makes sure the static,
     * chat and avatar handlers exist. It hands them to the socket client, HandlerHolder and
     * ChangeAvatar, resyncs the toggles and replays a pending play tap and special offer. Last, it
     * runs one step of the popup chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        resumed = true;
        CommonUtils.setBackground(this, UserDataKeys.baseUrlKey + GameSession.backgroundImage);
        if (messageHandler == null) {
            createMessageHandler();
        }
        // resumed is always true at this point, so this opens SpecialReward once per instance
        // while pendingWbbData is set.
        if (ServerConnector.pendingWbbData != null && !specialRewardShown && resumed) {
            specialRewardShown = true;
            startActivity(new Intent(this, SpecialReward.class));
        }
        ServerConnector client = socketClient;
        ServerConnector.currentActivity = this;
        client.setEventHandler(messageHandler);
        if (chatHandler == null) {
            createChatHandler();
        }
        if (Dashboard_Activity.configHandler == null) {
            createConfigHandler();
        }
        // The config extra is posted to configHandler as message 46, only once until onDestroy
        // resets configHandled.
        if (getIntent().getExtras().containsKey("config") && !configHandled) {
            try {
                JSONObject config = new JSONObject(getIntent().getExtras().getString("config"));
                Message message = new Message();
                message.what = 46;
                message.obj = config;
                Dashboard_Activity.configHandler.sendMessage(message);
                configHandled = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HandlerHolder.handler = chatHandler;
        if (avatarHandler == null) {
            createAvatarHandler();
        }
        ChangeAvatar.permissionHandler = avatarHandler;
        boolean magnetEnabled = SPreferenceManager.isMagnetControlOn();
        boolean pushEnabled = SPreferenceManager.isPushNotificationOn();
        boolean soundEnabled = SPreferenceManager.isSoundControlOn();
        boolean magnetState = magnetOn;
        // Resync rule: On normally holds the opposite of the stored value. The toggle is redone
        // when On equals the stored value, meaning the preference changed elsewhere, or when On
        // and Saved differ. Example: with stored true and magnetOn true, magnetOn becomes true,
        // and setMagnet(true) sets it back to false.
        if (magnetState == magnetEnabled || magnetState != magnetSaved) {
            magnetOn = SPreferenceManager.isMagnetControlOn();
            setMagnet(magnetOn);
        }
        boolean pushState = pushOn;
        if (pushState == pushEnabled || pushState != pushSaved) {
            pushOn = SPreferenceManager.isPushNotificationOn();
            setPushNotification(pushOn);
        }
        try {
            if (soundOn == soundEnabled || soundOn != soundSaved) {
                soundOn = SPreferenceManager.isSoundControlOn();
                setSound(soundOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The backgrounds are redrawn from the resynced On values.
        updateToggleBackgrounds();
        if (pendingPlayClick) {
            pendingPlayClick = false;
            onClick(playNowButton);
        }
        if (SPreferenceManager.specialOfferScreen == 1) {
            SPreferenceManager.specialOfferScreen = 0;
            Intent intent = new Intent(this, BonusOffer_Activity_new.class);
            intent.putExtra("single", true);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Runs after messageHandler is ensured above, since the last step of the chain posts to
        // it.
        setDailyRewards();
    }

    public void openInvite() {
        startActivity(new Intent(this, InviteWithShare.class));
    }

    // 0 = connected, 1 = socket not connected, 2 = no network
    public int checkConnection() {
        // The socket check comes first, so a lost network with a dropped socket reports 1, not 2.
        if (!ServerConnector.socket.connected()) {
            return 1;
        }
        if (!SPreferenceManager.isNetworkAvailable(this)) {
            return 2;
        }
        return 0;
    }

    public void refresh() {}

    /**
     * Replaces the static messageHandler with one bound to the calling thread that uses
     * DashboardMessageHandler2; onResume also hands it to the socket client as its event handler.
     */
    public void createMessageHandler() {
        messageHandler = new Handler(new DashboardMessageHandler2(this));
    }

    /**
     * chatHandler is published through HandlerHolder.handler in onResume.
     */
    public void createChatHandler() {
        chatHandler = new Handler(new MagicMessageHandler(this));
    }

    /**
     * configHandler receives the config extra as message 46 from onResume.
     */
    public void createConfigHandler() {
        configHandler = new Handler(new MaintenanceHandler(this));
    }

    /**
     * Sends GCMC with the user id under "uid"; onCreate sends it once, after updateTexts.
     */
    public void sendGcmcEvent() {
        Logger.log("Dashboard_Activity", "_SENDEVENTS::: sendGCMCEVENT()");
        try {
            JSONObject object = new JSONObject();
            object.put("uid", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "GCMC");
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GMBB with the user id under the key "userId", unlike GCMC's "uid".
     */
    public void sendGmbbEvent() {
        Logger.log("Dashboard_Activity", "_SENDEVENTS::: sendGMBBEVENT()");
        try {
            JSONObject object = new JSONObject();
            object.put("userId", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "GMBB");
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one DBText request per text location, thirteen in all, each in the saved language.
     * Each request has its own try, so a failure on one location is logged and the rest still go
     * out.
     */
    public void requestLanguageTexts() {
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "afterPopupText");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "marathon_play");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "marathon_tournament");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "play");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "mobile");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "message");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "tutorial");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "tournament");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "result");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "marathon_result");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "marathon_tutorial");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "header");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
        Logger.log("Dashboard_Activity", "_language   " + SPreferenceManager.getLanguage());
        try {
            JSONObject object = new JSONObject();
            object.put("location", "onetime_purchase");
            object.put("lang", SPreferenceManager.getLanguage());
            JSONObject request = new JSONObject();
            request.put("data", object);
            request.put("en", "DBText");
            Logger.log("Dashboard_Activity", "!!!!!!!!!!!!!!!!!! :: " + request);
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "EXP == " + e);
        }
    }

    /**
     * An empty login type clears all prefs, starts Login_Activity and returns before any user
     * data is set.
     */
    public void setDataOnScreen() {
        if (SPreferenceManager.getLoginType().equals("")) {
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            startActivity(new Intent(this, Login_Activity.class));
            return;
        }
        // The special offer frame keeps its space when hidden (INVISIBLE), while the daily bonus,
        // invite and lucky draw frames are removed with GONE.
        if (SPreferenceManager.specialOfferFlag) {
            specialOfferFrame.setVisibility(View.VISIBLE);
        } else {
            specialOfferFrame.setVisibility(View.INVISIBLE);
        }
        handImage2.setVisibility(View.GONE);
        // The daily bonus frame replaces the invite frame only when both flags are set, and the
        // hand then points at it; otherwise the hand is hidden.
        if (SPreferenceManager.dailyBonusFlag && SPreferenceManager.magicSlotEnabled) {
            inviteFrame.setVisibility(View.GONE);
            dailyBonusFrame.setVisibility(View.VISIBLE);
            showHand(2);
        } else {
            dailyBonusFrame.setVisibility(View.GONE);
            showHand(0);
        }
        // The magic box timer starts here for both login types.
        startMagicBoxTimer();
        if (!SPreferenceManager.luckyDrawFlag) {
            luckyDrawFrame.setVisibility(View.GONE);
        } else {
            luckyDrawFrame.setVisibility(View.VISIBLE);
        }
        try {
            // rfl is optional; a missing value keeps the previous referral link.
            SPreferenceManager.referralLink = userData.getJSONObject("data").getString("rfl");
        } catch (Exception e) {
            Logger.log("Dashboard_Activity", "setDataOnScreen: ");
        }
        // A login type of GUEST or FB picks the data filler and sets GameSession.loginType to "g"
        // or "f"; any other non-empty type fills nothing.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            System.out.println("_LoginProblem guest User");
            GameSession.loginType = "g";
            setGuestUserData();
        } else if (SPreferenceManager.getLoginType().equals("FB")) {
            GameSession.loginType = "f";
            System.out.println("_LoginProblem Facebook User");
            setFacebookUserData();
        }
    }

    /**
     * Replaces the repeating bonus alarm. Any existing broadcast with request code 1 is found and
     * cancelled. A new one is then set to fire welcome_bonus_time_minutes from now and every
     * interval after that, waking the device.
     */
    public void scheduleBonusAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
        Intent intent = new Intent(this, BonusReceiver.class);
        boolean alarmUp;
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this call only
        // detects an existing one.
        if (PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            alarmUp = true;
        } else {
            alarmUp = false;
        }
        Logger.log("Dashboard_Activity", "boolean alarmUp : " + alarmUp);
        AlarmManager appAlarmManager = (AlarmManager) getApplicationContext().getSystemService("alarm");
        if (alarmUp) {
            Intent cancelIntent = new Intent(getApplicationContext(), BonusReceiver.class);
            // PendingIntents match on intent and request code, not on context, so this targets the
            // same alarm even though it uses the application context.
            PendingIntent cancelBroadcast = PendingIntent.getBroadcast(getApplicationContext(), 1, cancelIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            if (appAlarmManager != null) {
                appAlarmManager.cancel(cancelBroadcast);
            }
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The interval is computed in int before widening. 30 minutes gives 1,800,000 ms, and
        // values above 35,791 minutes would overflow.
        long interval = getResources().getInteger(R.integer.welcome_bonus_time_minutes) * 60
                * 1000;
        long triggerAt = System.currentTimeMillis() + interval;
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, broadcast);
        }
    }
}
