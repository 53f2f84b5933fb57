package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;

class ConsumeFinishedListener implements BillingHelper.OnConsumeFinishedListener {
    final US_Tour tour;

    ConsumeFinishedListener(US_Tour tour) {
        this.tour = tour;
    }

    /**
     * Only a failed consumption is reported to the user; success is just logged.
     */
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("Activity_WorldTour", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.isSuccess()) {
            Log.d("Activity_WorldTour", "Consumption successful. Provisioning.");
        } else {
            this.tour.showError("Error while consuming: " + result);
        }
        Log.d("Activity_WorldTour", "End consumption flow.");
    }
}
