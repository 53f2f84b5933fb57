/*
 * Handles the finished inventory query in Activity_getmagic's purchase flow. The SKU checked is
 * skuIds[pendingCount], so pendingCount has to be a valid index when the query returns. A failed
 * query shows an alert. An owned purchase of that SKU is consumed asynchronously with
 * activity.setupListener as the consume callback. Any other result is only logged.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Inventory;
import app.media.Logger;

class InventoryQueryListener3 implements BillingHelper.QueryInventoryFinishedListener {
    final Activity_getmagic activity;

    InventoryQueryListener3(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("Activity_getmagic", "Query inventory finished.");
        // The index is read here, before the failure check, so an out-of-range pendingCount throws
        // even when the query failed.
        Logger.debug("Activity_getmagic", "_PURCHASE QAFinishListener  : " + Activity_getmagic.skuIds[activity.pendingCount]);
        if (result.isFailure()) {
            activity.showAlert("Failed to query inventory: " + result);
        } else if (inventory.hasPurchase(Activity_getmagic.skuIds[activity.pendingCount])) {
            Logger.debug("Activity_getmagic", "_PURCHASE has purchase");
            // Consuming the owned purchase makes the SKU purchasable again, and the outcome
            // arrives in setupListener.
            activity.billingHelper.consumeAsync(inventory.getPurchase(Activity_getmagic.skuIds[activity.pendingCount]), activity.setupListener);
        } else {
            Log.d("Activity_getmagic", "Query inventory was successful.");
        }
    }
}
