/*
 * Billing callback for an inventory query. A failed result is passed as a message string to the
 * activity's storePlanId, and a successful one is scanned for owned purchases of the activity's
 * skuIds.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Inventory;

class InventoryQueryListener implements BillingHelper.QueryInventoryFinishedListener {

    final BonusOffer_Activity_new activity;

    InventoryQueryListener(BonusOffer_Activity_new bonusOffer_Activity_new) {
        this.activity = bonusOffer_Activity_new;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
            activity.storePlanId("Failed to query inventory: " + result);
        } else {
            String[] skus = activity.skuIds;

            // Scans skuIds in order, consumes only the first owned one through consumeAsync and
            // the activity's consumeListener, then returns; later owned ids wait for another
            // query, and if none is owned no call is made.
            for (int index = 0; index < skus.length; ++index) {
                if (inventory.hasPurchase(skus[index])) {
                    Log.d(activity.TAG, "We have gas. Consuming it." + index);
                    activity.billingHelper.consumeAsync(inventory.getPurchase(skus[index]), activity.consumeListener);
                    return;
                }
            }
        }

    }
}
