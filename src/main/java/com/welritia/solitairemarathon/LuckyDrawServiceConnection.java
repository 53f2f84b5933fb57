/*
 * Binds the lucky-draw screen to the Play in-app billing service. On connect it stores the
 * IInAppBillingService interface on Activity_LuckyDraw and passes a Bundle with a one-entry
 * "ITEM_ID_LIST" to handleOnUiThread. On disconnect it sets billingService to null, so callers can
 * test it before use.
 */
package com.welritia.solitairemarathon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import app.media.Logger;

// Service connection used to bind to the Google Play in-app billing service
class LuckyDrawServiceConnection implements ServiceConnection {

    private final Activity_LuckyDraw luckyDraw;

    LuckyDrawServiceConnection(Activity_LuckyDraw activity) {
        luckyDraw = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Store the binder so the app can communicate with Google Play billing
        luckyDraw.billingService = IInAppBillingService.Stub.asInterface(service);

        Logger.debug("Activity_LuckyDraw", "InitInAppLocalization Service Connected");

        final ArrayList<String> skuList = new ArrayList<>();
        // The SKU is developerPayload in lower case, set from the buy_card offer. It must be
        // non-null by the time the service connects, or toLowerCase throws a NullPointerException.
        skuList.add(luckyDraw.developerPayload.toLowerCase());

        final Bundle params = new Bundle();
        params.putStringArrayList("ITEM_ID_LIST", skuList);

        luckyDraw.handleOnUiThread(params);
        Logger.debug("Activity_LuckyDraw", "SKU Service Connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("Activity_LuckyDraw", "SKU onService Disconnected");
        // The binder is dropped here because calls through a disconnected service interface fail.
        luckyDraw.billingService = null;
    }
}
