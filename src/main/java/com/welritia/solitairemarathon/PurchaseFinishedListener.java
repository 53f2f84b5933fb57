package com.welritia.solitairemarathon;

import android.util.Log;
import app.media.Logger;

class PurchaseFinishedListener implements e.c.a.j.c_2
{
    final US_Tour activity;

    PurchaseFinishedListener(US_Tour tour)
    {
        activity = tour;
    }

    public void a(e.c.a.k result, e.c.a.m purchase)
    {
        Log.d("Activity_WorldTour", (new StringBuilder()).append("Purchase finished: ").append(result).append(", purchase: ").append(purchase).toString());
        // c() signals failure here, and the only response is a dialog asking the user to retry.
        if(result.c())
        {
            (new android.app.AlertDialog.Builder(activity)).setTitle("Retry Purchase").setMessage("MAGIC Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new RetryDialogClickListener(this)).show();
        }
        else
        {
            Log.d("Activity_WorldTour", "Purchase successful.");
            // Only a purchase of the activity's current sku is consumed and reported to the
            // server.
            if(purchase.e().equals(activity.sku))
            {
                String transactionId = purchase.b();
                String costCurrency = purchase.d();
                String costAmount = purchase.c();
                String sku = purchase.f();
                Logger.debug("Activity_WorldTour", (new StringBuilder()).append("Purchased ").append(purchase.e()).toString());
                activity.billingHelper.a(purchase, activity.purchaseCallback);
                // When the transaction id is empty, the sku is sent in its place as the order
                // reference.
                if(purchase.b().equals(""))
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
