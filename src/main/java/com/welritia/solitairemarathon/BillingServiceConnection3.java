/*
 * Connects the in-app billing service to Activity_getcoin. When the service connects, it stores
 * the service stub on the activity, builds a lowercase SKU list from the activity's product ids
 * and passes that query bundle to processBundle. When the service disconnects, it clears the
 * stored stub.
 */
package com.welritia.solitairemarathon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import app.media.Logger;

class BillingServiceConnection3 implements ServiceConnection {
   final Activity_getcoin activity;

   BillingServiceConnection3(Activity_getcoin activity) {
      this.activity = activity;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // asInterface wraps the raw binder, so the activity can call billing service methods through
      // mService.
      this.activity.mService = IInAppBillingService.Stub.asInterface(binder);
      Logger.debug("Activity_getcoin", "InitInAppLocalization Service Connected");
      ArrayList<String> skuList = new ArrayList<>();

      // Each id is lowercased and added in productIds order; for example "Coins_100" becomes
      // "coins_100".
      for(int index = 0; index < Activity_getcoin.productIds.length; ++index) {
         skuList.add(Activity_getcoin.productIds[index].toLowerCase());
      }

      Bundle query = new Bundle();
      // "ITEM_ID_LIST" is the key under which the billing service reads the SKU list.
      query.putStringArrayList("ITEM_ID_LIST", skuList);
      this.activity.processBundle(query);
      Logger.debug("Activity_getcoin", "SKU Service Connected");
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      Logger.debug("Activity_getcoin", "SKU onService Disconnected");
      // Drops the stub, so it is not used after the connection is lost.
      this.activity.mService = null;
   }
}
