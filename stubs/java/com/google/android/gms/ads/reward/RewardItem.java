// Stand-in for Google Mobile Ads' reward of a watched video (no ads can be had here; the video stand-in gives it).
package com.google.android.gms.ads.reward;

/**
 * No getType() or getAmount() here, unlike the SDK.
 */
public interface RewardItem {
}
