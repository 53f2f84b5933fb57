/*
 * Application class that sets up process-wide services at startup and then serves as a static
 * store shared by every screen. onCreate installs crash reporting, loads the app typeface, fits
 * the screen size to a 9:16 box, opens the "gamePreferences" SharedPreferences with one shared
 * editor, configures the image loader and registers activity lifecycle callbacks. The many static
 * fields hold server text tables, counters and flags that other classes read and write directly.
 * The static getters and setters persist small values through the shared editor. prefs,
 * prefsEditor and the typeface stay null until onCreate runs, so the persistence helpers must not
 * be called earlier.
 */
package com.welritia.solitairemarathon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.LanguageItem;
import io.fabric.sdk.android.Fabric;
import app.media.AlertDialog2;

public class SPreferenceManager extends Application {

	/**
	 * Text lookup tables keyed by string ids such as "1" or "30", as read by SpecialReward.
	 * clearUserData replaces this group with new empty maps, so code still holding an old map
	 * reference keeps seeing its old entries.
	 */
	public static HashMap<String, String> dashboardStrings = new HashMap<>();
	public static HashMap<String, String> headingStrings = new HashMap<>();
	public static HashMap<String, String> strings4 = new HashMap<>();
	public static HashMap<String, String> popupTextStrings = new HashMap<>();
	public static HashMap<String, String> strings5 = new HashMap<>();
	public static HashMap<String, String> strings6 = new HashMap<>();
	public static HashMap<String, String> strings7 = new HashMap<>();
	public static HashMap<String, String> strings8 = new HashMap<>();
	public static HashMap<String, String> strings9 = new HashMap<>();
	public static HashMap<String, String> strings10 = new HashMap<>();
	public static HashMap<String, String> strings11 = new HashMap<>();
	public static HashMap<String, String> strings12 = new HashMap<>();
	public static HashMap<String, String> strings13 = new HashMap<>();
	public static HashMap<String, String> strings14 = new HashMap<>();
	public static HashMap<String, String> strings15 = new HashMap<>();
	public static HashMap<String, String> strings16 = new HashMap<>();
	public static HashMap<String, String> strings17 = new HashMap<>();
	public static HashMap<String, String> strings18 = new HashMap<>();
	public static HashMap<String, String> strings19 = new HashMap<>();
	public static HashMap<String, String> strings20 = new HashMap<>();

	/**
	 * clearUserData also swaps these for new empty lists rather than clearing them in place.
	 */
	public static  ArrayList<LanguageItem> notificationList = new ArrayList<>();
	public static  ArrayList<Integer> intListA = new ArrayList<>();
	public static  ArrayList<Integer> intListB = new ArrayList<>();
	public static  ArrayList<Integer> intListC = new ArrayList<>();

	/**
	 * Session fields that both clearUserData and clearSessionData reset together.
	 */
	public static boolean sessionActive;
	public static String sessionUrl = "";
	public static int sessionCount;
	public static boolean sessionFlag;
	public static String sessionKey = "";
	public static int sessionIndex;
	static String userId;
	public static String sessionData = "";

	public static int tour_stage;
	public static int tour_index;
	public static int tour_count;

	public static boolean flagF;
	public static boolean flagG;
	public static boolean flagA;
	public static boolean flagH;

	/**
	 * maxRetries and maxDelay start at 10; clearUserData leaves this group and the tour fields
	 * above unchanged.
	 */
	public static int maxRetries = 10;
	public static int maxDelay = 10;
	public static int retryCount;
	public static boolean pendingRequest;

	public static String pendingUrl = "";
	public static String pendingTitle = "";
	public static String pendingBody = "";

	/**
	 * Only musicOn starts true, and clearUserData restores it to true and the other four to false.
	 * These are in-memory values, separate from the magnet, push and sound settings stored in
	 * preferences.
	 */
	public static boolean musicOn = true;
	public static boolean magnetOn;
	public static boolean pushOn;
	public static boolean soundOn;
	public static boolean vibrateOn;

	/**
	 * clearUserData zeroes coinCount through lossCount; time_remain is left unchanged.
	 */
	public static int coinCount;
	public static int magicCount;
	public static int wonCount;
	public static int winStreak;
	public static int lossCount;
	public static int time_remain;

	public static boolean allowMagnet = true;
	public static boolean allowMusic = true;

	public static int puzzleValue = 0 ;
	public static int loadCount = 0 ;
	public static int initialChips = 0;

	public static String pendingMessage = "";

	public static boolean allow_pushes = true;
	public static boolean allow_sounds = true;

	public static boolean hasNetwork = false;

	public static int initialStrength = 0;
	public static int trickTime = 0;

	public static String selectedLanguage = "";
	public static String selectedRegion = "";
	public static String selectedCountry = "";

	static String KEY_CURRENT_USER_ID = "CurrentUserId";
	static String KEY_FB_ID = "FBId";
	static String KEY_USER_NAME = "UserName";
	static String KEY_USER_EMAIL = "UserEmail";
	static String KEY_USER_CHIP = "UserChip";
	static String KEY_USER_PHOTO = "UserPhoto";
	static String KEY_USER_LEVEL = "UserLevel";
	static String KEY_USER_PER = "UserPer";

	static String fbPermissionValue = "";
	static boolean loggedIn = false;

	/**
	 * Assigned in onCreate and null before it; all persistence helpers share this one editor.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	String loginTypeKey = "LoginType";

	/**
	 * Keys for settings whose getters default to true, so a missing or wiped entry reads as on.
	 */
	private static String KEY_MAGNET_CONTROL = "MAGNET_CONTROL";
	private static String KEY_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
	private static String KEY_SOUND_CONTROL = "SOUND_CONTROL";
	private static String KEY_FB_PERMISSION = "FB_PERMISSION";

	/**
	 * Loaded in onCreate and returned by getTypeface, which yields null before that.
	 */
	private static Typeface apptypeface;

	/**
	 * Usable area in pixels after calculateScreenSize fits it to 9:16; screen layouts scale from
	 * these values.
	 */
	public static int screenWidth, screenHeight;

	// Text tables filled by ServerConnector from the DBText locations.
	public static HashMap<String, String> worldTourStrings = new HashMap<>();
	public static HashMap<String, String> questPopupStrings = new HashMap<>();
	public static HashMap<String, String> afterPopupStrings = new HashMap<>();
	public static HashMap<String, String> mobileStrings = new HashMap<>();
	public static HashMap<String, String> messageStrings = new HashMap<>();
	public static HashMap<String, String> tutorialStrings = new HashMap<>();
	public static HashMap<String, String> playStrings = new HashMap<>();
	public static HashMap<String, String> marathonPlayStrings = new HashMap<>();
	public static HashMap<String, String> marathonTournamentStrings = new HashMap<>();
	public static HashMap<String, String> headerStrings = new HashMap<>();
	public static HashMap<String, String> oneTimePurchaseStrings = new HashMap<>();
	public static HashMap<String, String> levelNameStrings = new HashMap<>();
	public static HashMap<String, String> tournamentStrings = new HashMap<>();
	public static HashMap<String, String> marathonResultStrings = new HashMap<>();
	public static HashMap<String, String> resultStrings = new HashMap<>();
	public static HashMap<String, String> teamStrings = new HashMap<>();
	public static HashMap<String, String> marathonTutorialStrings = new HashMap<>();
	public static HashMap<String, String> historyStrings = new HashMap<>();

	/**
	 * clearUserData resets neither this list nor the text tables declared just above.
	 */
	public static ArrayList<LanguageItem> languageList = new ArrayList<>();

	public static boolean alternatePopupShown;
	public static boolean androidLikeButton;
	public static boolean countryUnlocked;
	public static boolean dailyBonusFlag;
	public static boolean fbShareEnabled;
	public static boolean idleDisconnectPending;
	public static boolean interAdWatchEnabled;
	public static boolean isMatchFound;
	public static boolean isResync;
	public static boolean logFlag;
	public static boolean luckyDrawFlag;
	public static boolean magicRequestPending;
	public static boolean magicSlotEnabled;
	public static boolean newFeatures;
	public static boolean newMatchStarted;
	public static boolean offerWallEnabled;
	public static boolean pendingLoseDialog;
	public static boolean pendingWinDialog;
	public static boolean popupEnabled;
	public static boolean popupShown;
	public static boolean roundInProgress;
	public static boolean specialOfferFlag;
	public static boolean videoRewardButton;
	public static boolean videoRewardEnabled;
	public static boolean worldNew;

	public static int allFoundRewardMagic;
	public static int cityIndex;
	public static int countdownSeconds;
	public static int doubleMultiplier;
	public static int firstShareDone;
	public static int freeCardPlay;
	public static int freeMagicLimit;
	public static int interAdWatchCount;
	public static int interstitialAdMode;
	public static int inviteFriendBonus;
	public static int inviteShareStage;
	public static int isLikeMagic;
	public static int isLiked;
	public static int isShareMagic;
	public static int isShared;
	public static int loginMode;
	public static int magicBoxTime;
	public static int magicDayCount;
	public static int popupChanceRange;
	public static int rewardMode;
	public static int rewardSeconds;
	public static int secondShareDone;
	public static int sendMagic;
	public static int shareBonusGiven;
	public static int shareMagic;
	public static int shareMode;
	public static int shareRewardGiven;
	public static int shareStage;
	public static int specialOfferScreen;
	public static int teamSize;
	public static int timeLimit;
	public static int unlockRewardChips;
	public static int unlockUsFriend;
	public static int usLock;
	public static int x;
	public static int y;

	public static String comingSoonWorld = "";
	public static String fbMagicNotification = "";
	public static String friendsJson = "";
	public static String ftResponse = "";
	public static String moreGamesResponse = "";
	public static String referralCode = "";
	public static String referralLink = "";
	public static String gameRequestObjectId = "";
	public static String gameTitle = "";
	public static String requestData = "";
	public static String messageValue = "";

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load on older runtimes without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// Crash reporting starts first, so failures in the rest of onCreate are reported.
		Fabric.with(this, new Crashlytics());

		// createFromAsset throws if the font is missing from assets, which would stop startup.
		apptypeface = Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");

		// Calculate Screen Height & Width
		calculateScreenSize(getApplicationContext());

		// Initialize Shared Preferences
		prefs = getSharedPreferences("gamePreferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		DisplayImageOptions.Builder bmOption=new DisplayImageOptions.Builder();
		bmOption.cacheInMemory(true);
		bmOption.bitmapConfig( Bitmap.Config.RGB_565);
		bmOption.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		bmOption.cacheOnDisc(true);
		bmOption.build();


		// Image loader setup: a memory cache of 4 * 1024 * 1024 = 4,194,304 bytes that evicts by
		// use frequency, one cached size per image in memory, hashed disk file names, and FIFO
		// loading order.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024));
		config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		// Defaults for every display call that passes no options: the launcher icon shows while
		// loading, the view is reset first, images are cached in memory and on disk, and they are
		// downsampled by powers of two.
		DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();
		defaultOptions.showImageOnLoading(R.drawable.ic_launcher);
		defaultOptions.resetViewBeforeLoading();
		defaultOptions.cacheInMemory();
		defaultOptions.cacheOnDisc();
		defaultOptions.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		config.defaultDisplayImageOptions(defaultOptions.build());
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		// ImageLoader must be initialized before any display call, so this must finish before the
		// first activity loads images.
		ImageLoader.getInstance().init(config.build());

		// Registers to receive lifecycle events for every activity in the process.
		registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));

	}


	/**
	 * Prefixes relative paths with the server base URL.
	 */
	public static String getFullUrl(String base){
		// Any string containing "http" anywhere is returned unchanged; otherwise the base URL is
		// prepended, so "img/a.png" becomes UserDataKeys.baseUrlKey + "img/a.png". A null argument
		// throws.
		if(!base.contains("http") && !base.contains("https")){
			return UserDataKeys.baseUrlKey + base;
		}
		return base;
	}

	public static void setAppState(boolean isActive) {
		// commit writes synchronously on the calling thread; the value reads back as false until
		// it is first set.
		prefsEditor.putBoolean("AppState", isActive);
		prefsEditor.commit();
	}

	public static boolean getAppState() {
		return prefs.getBoolean("AppState", false);
	}

	/**
	 * onCreate calls this with the application context, which must be able to supply the window
	 * service.
	 */
	public static void calculateScreenSize(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Fits a 9:16 portrait box inside the display. On 1080x2220 the computed 1920 fits, so
		// height becomes 1920. On 1200x1920 the computed 2133 is too tall, so width becomes 1080.
		int calculatedHeight = (int) (screenWidth * (16.0 / 9.0));

		if (calculatedHeight > screenHeight )
		{
			screenWidth = (int) (screenHeight * 9.0 / 16.0);
		} else {
			screenHeight = calculatedHeight;
		}

	}

	/**
	 * Shows a message-only dialog with the title area hidden; its click listener is given the
	 * dialog itself.
	 */
	public static void showMessageDialog(Context context, String title) {
		try {
			// Any exception while building or showing the dialog is printed and swallowed, so
			// callers get no signal.
			AlertDialog2 dialog = new AlertDialog2(context, title, 1);
			dialog.setClickListener(new DialogDismissListener(dialog));
			dialog.hideTitle();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearUserData() {

		// Resets login, settings, counters, session fields and the first table group in memory,
		// then wipes every stored preference.
		userId = "";
		fbPermissionValue = "";
		loggedIn = false;

		pendingUrl = "";
		pendingTitle = "";
		pendingBody = "";

		musicOn = true;
		magnetOn = false;
		pushOn = false;
		soundOn = false;
		vibrateOn = false;

		coinCount = 0;
		magicCount = 0;
		wonCount = 0;
		winStreak = 0;
		lossCount = 0;

		sessionActive = false;
		sessionUrl = "";
		sessionCount = 0;
		sessionFlag = false;
		sessionKey = "";
		sessionIndex = 0;
		sessionData = "";

		dashboardStrings = new HashMap<>();
		headingStrings = new HashMap<>();
		strings4 = new HashMap<>();
		popupTextStrings = new HashMap<>();
		strings5 = new HashMap<>();
		strings6 = new HashMap<>();
		strings7 = new HashMap<>();
		strings8 = new HashMap<>();
		strings9 = new HashMap<>();
		strings10 = new HashMap<>();
		strings11 = new HashMap<>();
		strings12 = new HashMap<>();
		strings13 = new HashMap<>();
		strings14 = new HashMap<>();
		strings15 = new HashMap<>();
		strings16 = new HashMap<>();
		strings17 = new HashMap<>();
		strings18 = new HashMap<>();
		strings19 = new HashMap<>();
		strings20 = new HashMap<>();

		notificationList = new ArrayList<>();
		intListA = new ArrayList<>();
		intListB = new ArrayList<>();
		intListC = new ArrayList<>();

		// Clears the whole preferences file, not just the user keys. Afterwards getLanguage
		// returns "en", getAppState returns false, and the magnet, push and sound getters return
		// true.
		prefsEditor.clear().commit();
	}



	public static void setMagnetControl(boolean enabled) {
		prefsEditor.putBoolean(KEY_MAGNET_CONTROL, enabled).commit();
	}

	public static boolean isMagnetControlOn() {
		return prefs.getBoolean(KEY_MAGNET_CONTROL, true);
	}


	public static void setPushNotification(boolean enabled) {
		prefsEditor.putBoolean(KEY_PUSH_NOTIFICATION, enabled).commit();
	}

	public static boolean isPushNotificationOn() {
		return prefs.getBoolean(KEY_PUSH_NOTIFICATION, true);
	}

	public static void setSoundControl(boolean enabled) {
		prefsEditor.putBoolean(KEY_SOUND_CONTROL, enabled).commit();
	}

	public static boolean isSoundControlOn() {
		return prefs.getBoolean(KEY_SOUND_CONTROL, true);
	}



	public static void setLanguage(String lang){
		prefsEditor.putString("language", lang);
		prefsEditor.commit();
	}

	public static String getLanguage(){
		// Falls back to "en" when no language is stored.
		return prefs.getString("language", "en");
	}



	public static void setCurrentUserId(String sid){
		// Writes under the literal key "CURRENT_USER_ID".
		prefsEditor.putString("CURRENT_USER_ID", sid).commit();
	}




	public static void setSocialId(String socialId){
		prefsEditor.putString("fid", socialId).commit();
	}

	public static String getSocialId() {
		return prefs.getString("fid", "");
	}



	public static void setGuestName(String guestId){
		prefsEditor.putString("guestname", guestId).commit();
	}

	public static String getGuestUserId() {
		return prefs.getString("GUEST_USER_ID", "");
	}




	/**
	 * Stored under the literal "LoginType", the same text as the instance field loginTypeKey.
	 */
	public static void setLoginType(String loginType){
		prefsEditor.putString("LoginType", loginType).commit();
	}

	public static String getLoginType() {
		return prefs.getString("LoginType", "");
	}

	public static void setSocialPhotoUrl(String photoPath){
		prefsEditor.putString("f_url", photoPath).commit();
	}

	public static String getSocialPhotoUrl() {
		return prefs.getString("f_url", "");
	}


	public static void setSocialName(String socialName){
		prefsEditor.putString("f_name", socialName).commit();
	}

	public static void setSocialEmail(String socialEmail){
		prefsEditor.putString("f_email", socialEmail).commit();
	}

	public static void setFbId(String fbId){
		prefsEditor.putString("fbid", fbId).commit();
	}



	public static void setDeviceId(String deviceId){
		prefsEditor.putString("device_id", deviceId).commit();
	}

	/**
	 * Reads the id stored by setDeviceId; empty until one is stored.
	 */
	public static String getStoredDeviceId() {
		return prefs.getString("device_id", "");
	}

	/**
	 * Resets the session fields to their declared defaults; stored preferences stay.
	 */
	public static void clearSessionData() {
		sessionActive = false;
		sessionUrl = "";
		sessionCount = 0;
		sessionFlag = false;
		sessionKey = "";
		sessionIndex = 0;
		sessionData = "";
	}





	public static String getSocialName() {
		return prefs.getString("f_name", "");
	}

	public static String getSocialEmail() {
		return prefs.getString("f_email", "");
	}

	public static String getSocialGender() {
		return prefs.getString("f_gender", "");
	}

	/**
	 * Each cd_id and cs_no pair writes and reads the same key, with an empty-string default.
	 */
	public static  String getCdId() {
		return prefs.getString("cd_id", "");
	}

	public static  void setCdId(String id) {
		prefsEditor.putString("cd_id", id).commit();
	}

	public static  String getCsNo() {
		return prefs.getString("cs_no", "");
	}

	public static  void setCsNo(String id) {
		prefsEditor.putString("cs_no", id).commit();
	}

	public static Typeface getTypeface() {
		return apptypeface;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network in CONNECTED state; a missing service or a null list
		// gives false. getAllNetworkInfo is deprecated on newer Android versions.
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	public static boolean isNotificationOn(){
		// Reads the same key with the same default as isPushNotificationOn, so both always agree.
		return prefs.getBoolean(KEY_PUSH_NOTIFICATION, true);
	}


	public static String getGcmRegistrationId() {
		return prefs.getString("GCMRegistrationId", "");
	}


	public static String capitalize(String channelName) {
		try {
			// Trims the input, then upper-cases the first character and lower-cases the rest in
			// the default locale, so "  aB c" gives "Ab c". A blank string is returned untrimmed
			// as given. For null, length() throws inside the try, so null is returned.
			String trimmed = channelName != null ? channelName.trim() : channelName;
			if (trimmed.length() == 0) return channelName;

			String first = trimmed.substring(0, 1).toUpperCase();
			String after = trimmed.substring(1).toLowerCase();
			return first + after;
		} catch (Exception e) {

		}
		return channelName;
	}

	public static  boolean isAppInForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app is in the foreground when its own process has foreground importance.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as background.
		if (processes == null) {
			return false;
		}

		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Matches only the process whose name equals the package name, which is the default
			// main process; the app's other processes are ignored.
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}


}
