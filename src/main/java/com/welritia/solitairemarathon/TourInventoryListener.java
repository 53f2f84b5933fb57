/*
 * Handles the end of a billing inventory query for a tour purchase. A failed query is reported
 * through `tour.showError` and nothing else happens. On success, if the inventory holds a purchase
 * of `tour.sku`, it is consumed asynchronously and `tour.purchaseCallback` receives the result;
 * otherwise the success is only logged.
 */
package com.welritia.solitairemarathon;

import android.util.Log;
import app.media.Logger;

class TourInventoryListener implements iab.billing.util.BillingHelper.QueryInventoryFinishedListener {
    final US_Tour tour;

    TourInventoryListener(US_Tour tour) {
        this.tour = tour;
    }

    @Override
    public void onQueryInventoryFinished(iab.billing.util.BillingResult result, iab.billing.util.Inventory inventory) {

        Log.d("Activity_WorldTour", "Query inventory finished.");

        Logger.debug("Activity_WorldTour","_PURCHASE QAFinishListener  : "+tour.sku);


        if (result.isFailure()) {

            tour.showError("Failed to query inventory: " + result);

            return;

        }

        // Only the purchase matching the tour's current `sku` is consumed; other owned items are
        // left untouched.
        if(inventory.hasPurchase(tour.sku)) {

            Logger.debug("Activity_WorldTour","_PURCHASE has purchase");
            tour.billingHelper.consumeAsync(inventory.getPurchase(tour.sku),tour.purchaseCallback);
        } else {

            Log.d("Activity_WorldTour", "Query inventory was successful.");

        }

    }
}
