/*
 * Handles the end of a purchase on the tour screen. A failed purchase shows a retry dialog. A
 * successful one whose SKU equals the activity's sku is consumed asynchronously with the
 * activity's purchaseCallback, and its order is sent through sendPurchaseOrder with the signature
 * and the original JSON. Successful purchases of any other SKU are only logged.
 */
package com.welritia.solitairemarathon;

import android.util.Log;
import app.media.Logger;

class PurchaseFinishedListener implements iab.billing.util.BillingHelper.OnPurchaseFinishedListener
{
    final US_Tour activity;

    PurchaseFinishedListener(US_Tour tour)
    {
        activity = tour;
    }

    public void onPurchaseFinished(iab.billing.util.BillingResult result, iab.billing.util.Purchase purchase)
    {
        Log.d("Activity_WorldTour", (new StringBuilder()).append("Purchase finished: ").append(result).append(", purchase: ").append(purchase).toString());
        // A failure only shows a dialog asking the user to retry.
        if(result.isFailure())
        {
            (new android.app.AlertDialog.Builder(activity)).setTitle("Retry Purchase").setMessage("MAGIC Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new RetryDialogClickListener(this)).show();
        }
        else
        {
            Log.d("Activity_WorldTour", "Purchase successful.");
            if(purchase.getSku().equals(activity.sku))
            {
                // Go by the calls rather than the local names: these hold the order id, signature,
                // original JSON and token, in that order.
                String transactionId = purchase.getOrderId();
                String costCurrency = purchase.getSignature();
                String costAmount = purchase.getOriginalJson();
                String sku = purchase.getToken();
                Logger.debug("Activity_WorldTour", (new StringBuilder()).append("Purchased ").append(purchase.getSku()).toString());
                // Consumption is started before the order is sent, and both steps use the same
                // purchase.
                activity.billingHelper.consumeAsync(purchase, activity.purchaseCallback);
                // When the order id is empty, the purchase token is sent in its place as the order
                // reference.
                if(purchase.getOrderId().equals(""))
                {
                    activity.sendPurchaseOrder(sku, costCurrency, costAmount);
                } else
                {
                    activity.sendPurchaseOrder(transactionId, costCurrency, costAmount);
                }
            }
        }
    }
}
