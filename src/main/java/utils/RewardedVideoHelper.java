package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The rewarded video of the free-magic button: loads one on creation and on each load(), shows it
 * on request, and tells the callback when one has loaded, failed, paid its reward or closed.
 */
public class RewardedVideoHelper implements RewardedVideoAdListener {

    public interface AdCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdCompleted();

        void close();
    }

    private final RewardedVideoAd ad;
    private final AdCallback callback;

    /**
     * The listener is set before the first load, so a load that ends early still reaches the
     * callback.
     */
    public RewardedVideoHelper(Activity activity, AdCallback callback) {
        this.callback = callback;
        ad = MobileAds.getRewardedVideoAdInstance(activity);
        ad.setRewardedVideoAdListener(this);
        load();
    }

    /**
     * A loaded video plays once, so call this again after close or failure to have the next one
     * ready.
     */
    public void load() {
        ad.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    /**
     * Check isLoaded() first; with nothing loaded there is no video to show.
     */
    public void show() {
        ad.show();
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
}
