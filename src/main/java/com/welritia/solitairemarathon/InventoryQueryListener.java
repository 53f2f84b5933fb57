package com.welritia.solitairemarathon;

import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;
import app.billing.util.Inventory;

/**
 * Consumes the first owned SKU in activity.skus order. Only one purchase is consumed per query, so
 * any further owned SKUs wait for a later query.
 */
class InventoryQueryListener implements BillingHelper.ConsumeFinishedListener {

    final BonusOffer_Activity_new activity;

    InventoryQueryListener(BonusOffer_Activity_new bonusOffer_Activity_new) {
        this.activity = bonusOffer_Activity_new;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
            activity.showError("Failed to query inventory: " + result);
        } else {
            String[] skus = activity.skus;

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
