/*
 * Binds Activity_getmagic to the in-app billing service. On connect it stores the service stub on
 * the activity, builds the SKU id list in lower case inside a Bundle under "ITEM_ID_LIST", and
 * posts a ServiceConnectedRunnable to query the details. On disconnect it sets the stored stub
 * back to null.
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

// Billing Service Connection
class BillingServiceConnection4 implements ServiceConnection {
    final Activity_getmagic activity;

    BillingServiceConnection4(Activity_getmagic activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.billingService = IInAppBillingService.Stub.asInterface(service);
        Logger.debug("Activity_getmagic", "InitInAppLocalization Service Connected");
        ArrayList<String> skuList = new ArrayList<>();
        int i = 0;
        while (i < Activity_getmagic.skuIds.length) {
            // Ids are sent in lower case, whatever their case in skuIds.
            skuList.add(Activity_getmagic.skuIds[i].toLowerCase());
            i++;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        // The query is posted rather than run inline, so it runs after this callback returns, on
        // the looper of the thread that created the Handler.
        new Handler().post(new ServiceConnectedRunnable(this, querySkus));
    }

    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("Activity_getmagic", "SKU onService Disconnected");
        this.activity.billingService = null;
    }
}
