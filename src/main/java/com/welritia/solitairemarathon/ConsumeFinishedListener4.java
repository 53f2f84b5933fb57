/*
 * Receives the result of consuming an in-app purchase for Activity_getmagic. A successful result
 * is only logged, and a failed one is shown to the user through the activity's alert together with
 * the result text.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;

class ConsumeFinishedListener4 implements BillingHelper.OnConsumeFinishedListener {
    final Activity_getmagic activity;

    ConsumeFinishedListener4(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("Activity_getmagic", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.isSuccess()) {
            Log.d("Activity_getmagic", "Consumption successful. Provisioning.");
        } else {
            // The alert text includes the whole result, so the user sees the billing response as
            // it is.
            activity.showAlert("Error while consuming: " + result);
        }
        Log.d("Activity_getmagic", "End consumption flow.");
    }
}
