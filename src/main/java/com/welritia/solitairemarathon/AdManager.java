package com.welritia.solitairemarathon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial ad, and process-wide values the server sends at login: image and share
 * addresses, the coin-to-magic rates, the cached deck picture and the server-choice address.
 */
public class AdManager {

    /**
     * The one setting that points the app at another server (this machine, for runs and tests):
     * the system property "solitaire.server", e.g. "http://127.0.0.1:3000/". Unset, every address
     * the code names is used as it is.
     */
    private static final String server = System.getProperty("solitaire.server");
    /** Base address of the server-choice request; Login_Activity sets it before the request. */
    public static String serverUrl = "";
    /** Path of the server-choice request on serverUrl. */
    public static String chooseServerAction = "chooseServer";
    /** Prefix of relative avatar paths (config "RABU"). */
    public static String imagesUrl = "";
    public static String cacheKey = "";
    public static String feedbackLink = "";
    /** The last quest_complete payload, handed to the quest screen when it opens. */
    public static String questData = "";
    /** The deck picture's bytes once loaded; adsAllowed asks for it to be loaded again. */
    public static byte[] cachedBytes;
    public static boolean adsAllowed;
    /** adPending is true while the interstitial covers the screen; adShown once one has loaded. */
    public static boolean adPending;
    public static boolean adShown;
    /** Screen that gets the messages the deck screen does not handle itself. */
    public static Handler handler;
    private static String appUrl = "";
    private static int coinRate;
    private static int magicRate;
    private static boolean chatEnabled;
    private static boolean musicOn;
    private static InterstitialAd interstitial;

    /** The address the code names, or its path on the solitaire.server address when that is set. */
    public static String address(String url) {
        // The property is read once, when the class loads; setting it later changes nothing.
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return path < 0 ? server : server + url.substring(path + 1);
    }

    public static String getAppUrl() {
        return appUrl;
    }

    public static void setAppUrl(String url) {
        appUrl = url;
    }

    /** Coins per conversion step (config coinToMagic "coin"). */
    public static int getTimeoutMs() {
        return coinRate;
    }

    public static void setTimeoutMs(int coins) {
        coinRate = coins;
    }

    /** Magic per conversion step (config coinToMagic "magic"). */
    public static int getMode() {
        return magicRate;
    }

    public static void setMode(int magic) {
        magicRate = magic;
    }

    public static void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
    }

    public static void setMusicOn(boolean on) {
        musicOn = on;
    }

    /** False while an interstitial covers the app's screen. */
    public static boolean isVisible() {
        return !adPending;
    }

    public static void setImmersiveMode(View decorView) {
        // 5894 combines the immersive sticky, fullscreen, hide-navigation and layout flags.
        decorView.setSystemUiVisibility(5894);
    }

    public static void setPortraitOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Shows the interstitial when one has loaded; the first call creates it and loads one. */
    public static void showInterstitial(Context context) {
        if (interstitial == null) {
            // The application context, so the ad keeps no reference to the calling activity.
            interstitial = new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            interstitial.setAdListener(new InterstitialAdListener());
            // requestAd needs interstitial set, so it cannot run before the first
            // showInterstitial.
            requestAd();
        } else if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public static void requestAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** Clears what belongs to one login. */
    public static void resetState() {
        // serverUrl, imagesUrl, the rates, adShown and the ad itself stay across logins.
        questData = "";
        cachedBytes = null;
        adsAllowed = false;
        adPending = false;
        handler = null;
        appUrl = "";
    }
}
