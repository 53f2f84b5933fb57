package com.welritia.solitairemarathon;

/**
 * Process-wide session state shared through static fields, with no synchronisation.
 */
public class GameSession {
  public static String userId = "";
  public static String userName = "";
  public static String appVersion = "";
  public static String buildNumber = "";
  public static String deckImagePath = "images/deck/0.png";
  public static String cardBackImage = "";
  public static boolean isAdFree = false;
  public static boolean isMusicOn = false;
  public static boolean isVibrateOn = false;
  public static boolean isNotificationsOn = false;
  public static boolean isTutorialDone = false;
  public static boolean isFacebookLinked = false;
  public static boolean isGuest = false;
  public static boolean isOnline = false;
  public static boolean isConnected = false;
  public static boolean isLoading = false;
  public static boolean isSpinning = false;
  public static boolean isSessionActive = false;
  public static boolean isCardAnimation = true;
  public static boolean isBlocked = false;
  public static boolean isPurchased = false;
  public static boolean isRewardReady = false;
  public static boolean isRequestSent = false;
  public static boolean isInviteSent = false;
  public static String fbAccessToken = "";
  public static boolean isChallengeOpen = false;
  public static boolean hasInternet = false;
  public static boolean isSoundOn = false;
  public static String sessionToken;
  public static boolean isPaused = false;
  public static boolean isFirstRun = false;
  public static boolean isRated = false;
  public static int coins = 0;
  public static String lastMessage = "";
  public static String deviceId = "";
  public static String language = "";
  public static String countryCode = "";
  public static String referrer = "";
  public static boolean isPremium = false;
  public static String email = "";
  public static String gender = "";
  public static String birthday = "";
  public static String avatarUrl = "";
  public static int level = 0;
  public static String nickname = "";
  public static boolean isVip = false;
  public static String rankTitle = "";
  public static String rankIcon = "";
  public static int wins = 0;
  public static int losses = 0;
  public static String statusText = "";
  public static String friendsList = "";
  public static boolean isRankUpdated = false;
  public static boolean isWinStreak = false;
  public static boolean isDailyClaimed = false;
  public static boolean isSpinReady = false;
  public static boolean isTimerRunning = false;
  public static boolean isOverlayShown = false;
  public static boolean isSyncing = false;
  public static boolean isInGame = false;
  public static boolean isMatchFound = false;
  public static boolean isRefreshing = false;
  public static boolean isUpdateRequired = false;
  public static boolean isReady = false;
  public static boolean isInventoryLoaded = false;
  public static double lastPrice = 0.0;
  public static double priceMultiplier = 1.0;
  public static boolean isPriceLoaded = false;
  public static int retryCount = 0;

  /**
   * Returns every field to its declared default, except that sessionToken becomes "" rather than
   * null. priceMultiplier and retryCount are left unchanged.
   */
  public static void reset() {
    hasInternet = false;
    isSoundOn = false;
    sessionToken = "";
    isPaused = false;
    isFirstRun = false;
    isRated = false;
    coins = 0;
    lastMessage = "";
    deviceId = "";
    language = "";
    countryCode = "";
    referrer = "";
    isPremium = false;
    email = "";
    gender = "";
    birthday = "";
    avatarUrl = "";
    level = 0;
    nickname = "";
    isVip = false;
    rankTitle = "";
    rankIcon = "";
    wins = 0;
    losses = 0;
    statusText = "";
    friendsList = "";
    userId = "";
    userName = "";
    appVersion = "";
    buildNumber = "";
    // The deck path is restored to its default rather than emptied, so code that loads the deck
    // image keeps a path to load.
    deckImagePath = "images/deck/0.png";
    cardBackImage = "";
    isAdFree = false;
    isMusicOn = false;
    isVibrateOn = false;
    isNotificationsOn = false;
    isTutorialDone = false;
    isFacebookLinked = false;
    isGuest = false;
    isOnline = false;
    isConnected = false;
    isLoading = false;
    isSpinning = false;
    isSessionActive = false;
    // Card animation defaults to on, unlike the other flags.
    isCardAnimation = true;
    isBlocked = false;
    isPurchased = false;
    isRewardReady = false;
    isRequestSent = false;
    isInviteSent = false;
    fbAccessToken = "";
    isChallengeOpen = false;
    isRankUpdated = false;
    isWinStreak = false;
    isDailyClaimed = false;
    isSpinReady = false;
    isTimerRunning = false;
    isOverlayShown = false;
    isSyncing = false;
    isInGame = false;
    isMatchFound = false;
    isRefreshing = false;
    isUpdateRequired = false;
    isReady = false;
    isInventoryLoaded = false;
    lastPrice = 0.0;
    isPriceLoaded = false;
  }
}
