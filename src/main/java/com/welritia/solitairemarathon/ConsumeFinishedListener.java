/*
 * Handles the end of a purchase consumption for US_Tour: both outcomes are logged, and only a
 * failed result reaches the user through the tour's showError message.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

class ConsumeFinishedListener implements iab.billing.util.BillingHelper.OnConsumeFinishedListener {
    final US_Tour tour;

    ConsumeFinishedListener(US_Tour tour) {
        this.tour = tour;
    }

    public void onConsumeFinished(iab.billing.util.Purchase purchase, iab.billing.util.BillingResult result) {
        Log.d("Activity_WorldTour", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        // Success only logs; no provisioning happens in this method.
        if (result.isSuccess()) {
            Log.d("Activity_WorldTour", "Consumption successful. Provisioning.");
        } else {
            this.tour.showError("Error while consuming: " + result);
        }
        Log.d("Activity_WorldTour", "End consumption flow.");
    }
}
