package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welritia.solitairemarathon.AppLog;

/**
 * The dashboard's free-magic video: loads and shows an AdMob rewarded video and tells the callback
 * when one is loaded, fails to load, has earned its reward and is closed.
 */
public class RewardedVideoHelper implements RewardedVideoAdListener {
    // Google's published test unit for rewarded video; the source names no unit of its own.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    private final RewardedVideoAd video;
    private final AppLog.AdCallback callback;

    public RewardedVideoHelper(Activity activity, AppLog.AdCallback callback) {
        this.callback = callback;
        this.video = MobileAds.getRewardedVideoAdInstance(activity);
        this.video.setRewardedVideoAdListener(this);
    }

    public void load() {
        video.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return video.isLoaded();
    }

    public void show() {
        video.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        callback.onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        callback.onAdFailed();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        callback.onAdCompleted();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        callback.close();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
