// Stand-in for Google Mobile Ads' reward of a watched video (no ads can be had here; none is ever given).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
