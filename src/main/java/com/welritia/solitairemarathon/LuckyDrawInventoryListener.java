/*
 * Handles the result of the lucky-draw inventory query. A failed query is reported through
 * logError. On success, if the inventory holds a purchase for the id in activity.developerPayload,
 * that purchase is consumed asynchronously; otherwise only a log line is written.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Inventory;
import app.media.Logger;

class LuckyDrawInventoryListener implements BillingHelper.QueryInventoryFinishedListener {
    final Activity_LuckyDraw activity;

    LuckyDrawInventoryListener(Activity_LuckyDraw activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("Activity_LuckyDraw", "Query inventory finished.");
        Logger.debug( "Activity_LuckyDraw", "_PURCHASE QAFinishListener  : " + activity.developerPayload);

        if(result.isFailure()){
            activity.logError("Failed to query inventory: " + result);

        } else {
            if(inventory.hasPurchase(activity.developerPayload)) {
                Logger.debug( "Activity_LuckyDraw", "_PURCHASE has purchase");

                // The consume result goes to the listener stored in
                // activity.setupFinishedListener.
                activity.billingHelper.consumeAsync(inventory.getPurchase(activity.developerPayload), activity.setupFinishedListener);

            } else {
                Log.d("Activity_LuckyDraw", "Query inventory was successful.");
            }
        }
    }
}
