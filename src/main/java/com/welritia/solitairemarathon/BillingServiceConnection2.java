/*
 * Bridges the Android in-app billing service to the bonus offer screen. Once bound, it stores the
 * service on the activity and builds a product query bundle from the activity's SKU ids. It then
 * posts a BundleLoadTask to a Handler on the current thread, so the activity receives the bundle
 * after this callback returns. On disconnect it clears the stored service.
 */
package com.welritia.solitairemarathon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import app.media.Logger;

class BillingServiceConnection2 implements ServiceConnection
{
    final BonusOffer_Activity_new activity;

    BillingServiceConnection2(BonusOffer_Activity_new offerActivity)
    {
        activity = offerActivity;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.billingService = IInAppBillingService.Stub.asInterface(ibinder);
        Logger.debug(activity.TAG, "INAPP Service Connected");
        ArrayList<String> skuList = new ArrayList<String>();
        // Each SKU id is lowercased before it goes into the query list; an empty skuIds array
        // gives an empty list.
        for(int i = 0; i < activity.skuIds.length; i++)
        {
            skuList.add(activity.skuIds[i].toLowerCase());
        }

        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Logger.debug(activity.TAG, "SKU Service Connected");
        (new Handler()).post(new BundleLoadTask(this, querySkus));
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
        Logger.debug(activity.TAG, "SKU onService Disconnected");
        activity.billingService = null;
    }
}
