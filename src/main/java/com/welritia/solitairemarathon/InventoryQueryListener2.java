/*
 * Callback for an inventory query on the coin screen. On failure it shows an error. On success, if
 * the inventory already holds the product at the activity's selected index, it starts consuming
 * that purchase; otherwise it only logs.
 */
package com.welritia.solitairemarathon;

import android.util.Log;
import app.media.Logger;

class InventoryQueryListener2 implements iab.billing.util.BillingHelper.QueryInventoryFinishedListener
{
    final Activity_getcoin activity;

    InventoryQueryListener2(Activity_getcoin coinActivity)
    {
        activity = coinActivity;
    }

    public void onQueryInventoryFinished(iab.billing.util.BillingResult result, iab.billing.util.Inventory inventory)
    {
        Log.d("Activity_getcoin", "Query inventory finished.");
        // selectedIndex must be a valid index into productIds, both here and in the checks below,
        // or this throws.
        Logger.debug("Activity_getcoin", (new StringBuilder()).append("_PURCHASE QAFinishListener  : ").append(Activity_getcoin.productIds[activity.selectedIndex]).toString());
        if(result.isFailure())
        {
            activity.showError((new StringBuilder()).append("Failed to query inventory: ").append(result).toString());
        }
        else
        {
            if(inventory.hasPurchase(Activity_getcoin.productIds[activity.selectedIndex]))
            {
                Logger.debug("Activity_getcoin", "_PURCHASE has purchase");
                // The consumption result is reported to activity.setupListener.
                activity.billingHelper.consumeAsync(inventory.getPurchase(Activity_getcoin.productIds[activity.selectedIndex]), activity.setupListener);
            }
            else
            {
                Log.d("Activity_getcoin", "Query inventory was successful.");
            }
        }
    }
}
