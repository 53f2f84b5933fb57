/*
 * Handles the end of billing setup for Activity_getcoin. A failed setup is reported through
 * showError with the result text. A successful setup starts an asynchronous inventory query whose
 * results go to the activity's purchaseListener.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;

class BillingSetupCallback implements BillingHelper.SetupFinishedListener {
   final Activity_getcoin activity;

   BillingSetupCallback(Activity_getcoin activity) {
      this.activity = activity;
   }

   @Override
   public void onSetupFinished(BillingResult result) {
      Log.d("Activity_getcoin", "Setup finished.");
      if(!result.isSuccess()) {
         this.activity.showError("Problem setting up in-app billing: " + result);
      } else {
         Log.d("Activity_getcoin", "Setup successful. Querying inventory.");

         // An exception while starting the query is printed and swallowed, so the user sees no
         // error from this path.
         try {
            this.activity.billingHelper.queryInventoryAsync(this.activity.purchaseListener);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
