// Stand-in for Google Mobile Ads' rewarded video listener (no ads can be had here).
package com.google.android.gms.ads.reward;

/**
 * The SDK interface has more callbacks, such as onRewardedVideoAdOpened.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
