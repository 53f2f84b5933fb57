/*
 * Receives the result of consuming a lucky-draw purchase. A successful result is only logged,
 * while a failed one is reported through the activity's logError. Both paths log the end of the
 * flow.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;

class LuckyDrawConsumeListener implements BillingHelper.OnConsumeFinishedListener {
    final Activity_LuckyDraw activity;

    LuckyDrawConsumeListener(Activity_LuckyDraw activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("Activity_LuckyDraw", "Consumption finished. Purchase: " + purchase + ", result: " + result);

        if (result.isSuccess()){
            Log.d("Activity_LuckyDraw", "Consumption successful. Provisioning.");

        } else {
            // The failed BillingResult's text form is added to the message.
            activity.logError("Error while consuming: " + result);
        }
        Log.d("Activity_LuckyDraw", "End consumption flow.");
    }
}
