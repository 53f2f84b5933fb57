// Stand-in for Google Mobile Ads' rewarded video (no ads can be had here): a load reports no fill to the listener
// on the main thread, unless a test's or try's own call to setFill(true) (the Host makes it for -Dvideo=1) says a
// video can be had: then the load reports it loaded, and show() reports the reward and the close.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * Not in the SDK: static, so one setFill() holds for every instance and test until reset.
     */
    private static boolean fill;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** Test/try hook: whether a video can be had. */
    public static void setFill(boolean videos) {
        fill = videos;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = fill;
                if (fill) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }
    }
}
