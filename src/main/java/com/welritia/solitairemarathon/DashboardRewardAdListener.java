/*
 * Reacts to rewarded-video events for the dashboard. On completion it emits an "AdMob_Reward"
 * request with the user id through ServerConnector. On load it posts a DashboardDismissRunnable to
 * the UI thread. On close it asks the dashboard to load the next rewarded ad, so a new ad is
 * requested after each one is closed. Failures are only logged.
 */
package com.welritia.solitairemarathon;

import org.json.JSONException;
import org.json.JSONObject;
import utils.RewardedVideoHelper;
import app.media.Logger;

// Listener for rewarded video ad events inside the Dashboard screen
class DashboardRewardAdListener implements RewardedVideoHelper.AdCallback {

    final Dashboard_Activity dashboard;

    DashboardRewardAdListener(Dashboard_Activity activity) {
        dashboard = activity;
    }

    @Override
    public void onAdFailed() {
        Logger.debug("Dashboard", "<<<<<< reward video onRewardedVideoAdOpened");
    }

    @Override
    public void onAdCompleted() {
        // Report the earned reward to the server
        Logger.debug("Dashboard", "<<<<<< reward video onRewarded");
        try {
            JSONObject data = new JSONObject();
            data.put("userId", dashboard.userId);

            // The payload is wrapped as {"data":{"userId":...},"en":"AdMob_Reward"} and emitted
            // under the "req" event, the same envelope TPostStatusCheckedListener uses.
            JSONObject datain = new JSONObject();
            datain.put("data", data);
            datain.put("en", "AdMob_Reward");

            Logger.debug("Dashboard", "print video reward end:" + datain);
            ServerConnector.emitEvent("req", datain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {
        // runOnUiThread makes the dismissal touch views on the main thread, whichever thread
        // delivers this callback.
        dashboard.runOnUiThread(new DashboardDismissRunnable(this));
    }

    @Override
    public void close() {
        Logger.debug("Dashboard", "<<<<<< reward video onRewardedVideoAdClosed");
        dashboard.loadRewardedVideoAd();
    }
}
