/*
 * Binds the in-app billing service for US_Tour: once connected it stores the service interface on
 * the tour and asks for details of the tour's single SKU, and on disconnect it clears that
 * reference so the tour sees null.
 */
package com.welritia.solitairemarathon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import app.media.Logger;

class BillingServiceConnection implements ServiceConnection {
    final US_Tour tour;

    BillingServiceConnection(US_Tour tour) {
        this.tour = tour;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        this.tour.billingService = IInAppBillingService.Stub.asInterface(service);
        Logger.debug("Activity_WorldTour", "InitInAppLocalization Service Connected");
        // The request holds exactly one item, the SKU lowercased; a null sku throws here.
        ArrayList<String> list = new ArrayList();
        list.add(this.tour.sku.toLowerCase());
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", list);
        US_Tour.querySkuDetails(this.tour, querySkus);
        Logger.debug("Activity_WorldTour", "SKU Service Connected");
    }

    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("Activity_WorldTour", "SKU onService Disconnected");
        this.tour.billingService = null;
    }
}
