/*
 * Handles the end of a coin purchase in Activity_getcoin. A failed result shows a retry dialog. A
 * successful result looks for the purchased SKU in Activity_getcoin.productIds. For the matching
 * index, it starts consuming the purchase with setupListener as the callback and reports the order
 * through sendStoreOrder.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;
import app.media.Logger;

class PurchaseFinishedListener2 implements BillingHelper.OnPurchaseFinishedListener {
   final Activity_getcoin activity;

   PurchaseFinishedListener2(Activity_getcoin activity) {
      this.activity = activity;
   }

   @Override
   public void onPurchaseFinished(BillingResult result, Purchase purchase) {
      Log.d("Activity_getcoin", "Purchase finished: " + result + ", purchase: " + purchase);
      // isFailure covers any unsuccessful result; the dialog's OK button runs an empty handler.
      if(result.isFailure()) {
         (new AlertDialog.Builder(this.activity)).setTitle("Retry Purchase").setMessage("COIN Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new EmptyDialogClickListener(this)).show();
      } else {
         Log.d("Activity_getcoin", "Purchase successful.");

         for(int index = 0; index < Activity_getcoin.productIds.length; ++index) {
            // The match uses String.equals, so case must agree exactly. If nothing matches, the
            // purchase is neither consumed nor reported.
            if(purchase.getSku().equals(Activity_getcoin.productIds[index])) {
               String orderId = purchase.getOrderId();
               String originalJson = purchase.getOriginalJson();
               String signature = purchase.getSignature();
               String token = purchase.getToken();
               // Consumption starts before the order is reported, once for each matching index.
               this.activity.billingHelper.consumeAsync(purchase, this.activity.setupListener);
               Logger.debug("Activity_getcoin", "_purchase calling save data");
               // fall back to the token when the order id is empty
               if(purchase.getOrderId().equals("")) {
                  // When the order id is empty, the purchase token is sent in its place; for
                  // example, order id "" with token "abc" sends "abc".
                  this.activity.sendStoreOrder(index, token, originalJson, signature);
               } else {
                  this.activity.sendStoreOrder(index, orderId, originalJson, signature);
               }
            }
         }
      }

   }
}
