/*
 * Reacts to the end of billing helper setup. A failed result is reported through logPurchaseError
 * and stops there; a success starts an asynchronous inventory query whose results go to the
 * activity's consumeListener.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

class BillingSetupListener2 implements iab.billing.util.BillingHelper.SetupFinishedListener {
    private final Activity_getmagic activity;

    BillingSetupListener2(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(iab.billing.util.BillingResult result) {
        if (!result.isSuccess()) {
            this.activity.logPurchaseError("Problem setting up in-app billing: " + result);
            return;
        }
        Log.d("Activity_getmagic", "Setup successful. Querying inventory.");
        try {
            // Any exception from starting the query is printed and swallowed, so the activity is
            // not told that setup failed.
            this.activity.billingHelper.queryInventoryAsync(this.activity.consumeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
