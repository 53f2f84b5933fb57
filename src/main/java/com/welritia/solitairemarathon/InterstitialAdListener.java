/*
 * Mirrors interstitial ad lifecycle events into AdManager's static flags. adPending is set while
 * an ad is open and cleared when the ad closes or the user leaves the app. adShown is set once an
 * ad loads. Closing an ad also requests the next one.
 */
package com.welritia.solitairemarathon;

import com.google.android.gms.ads.AdListener;
import app.media.Logger;

final class InterstitialAdListener extends AdListener {
   @Override
   public void onAdClosed() {
      Logger.debug("ads", "<<<<<<<<< mInterstitial onAdClosed");
      AdManager.requestAd();
      AdManager.adPending = false;
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      // Load failures are only logged and change no flags.
      Logger.debug("ads", "<<<<<<<<< mInterstitial errorCode " + errorCode);
   }

   @Override
   public void onAdLeftApplication() {
      Logger.debug("ads", "<<<<<<<<< mInterstitial onAdLeftApplication");
      AdManager.adPending = false;
   }

   @Override
   public void onAdLoaded() {
      Logger.debug("ads", "<<<<<<<<< mInterstitial onAdLoaded");
      AdManager.adShown = true;
   }

   @Override
   public void onAdOpened() {
      Logger.debug("ads", "<<<<<<<<< mInterstitial onAdOpened");
      AdManager.adPending = true;
   }
}
