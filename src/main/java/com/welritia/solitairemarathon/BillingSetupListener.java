/*
 * Continues in-app billing setup for US_Tour: a failed setup is reported through tour.showError,
 * while a successful one starts an asynchronous inventory query whose result goes to
 * tour.consumeCallback.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;

class BillingSetupListener implements BillingHelper.SetupFinishedListener {

    final US_Tour tour;
    BillingSetupListener(US_Tour t){
        tour = t;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            tour.showError("Problem setting up in-app billing: " + result);
            return;
        }
        Log.d("Activity_WorldTour", "Setup successful. Querying inventory.");
        // Exceptions thrown while starting the query are only printed, so the user sees no error
        // for them.
        try {
            tour.billingHelper.queryInventoryAsync(tour.consumeCallback);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }   }
}
