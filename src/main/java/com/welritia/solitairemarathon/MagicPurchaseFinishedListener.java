/*
 * Billing callback for Activity_getmagic. A failed purchase shows a retry alert. A successful one
 * is matched against skuIds, consumed with consumeAsync and reported through sendPurchaseEvent.
 * The report carries the matching index, the order id, the signature, the receipt JSON and a store
 * type chosen by whether the SKU is the offer SKU.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;
import app.media.Logger;

class MagicPurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener {
   final Activity_getmagic activity;

   MagicPurchaseFinishedListener(Activity_getmagic activity) {
      this.activity = activity;
   }

   @Override
   public void onPurchaseFinished(BillingResult result, Purchase purchase) {
      Log.d("Activity_getmagic", "Purchase finished: " + result + ", purchase: " + purchase);
      if(result.isFailure()) {
         (new AlertDialog.Builder(this.activity)).setTitle("Retry Purchase").setMessage("MAGIC Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new EmptyDialogClickListener2(this)).show();
      } else {
         Log.d("Activity_getmagic", "Purchase successful.");

         // The loop does not break, so a SKU listed twice in skuIds is consumed and reported once
         // for each entry.
         for(int index = 0; index < Activity_getmagic.skuIds.length; ++index) {
            if(purchase.getSku().equals(Activity_getmagic.skuIds[index])) {
               String orderId = purchase.getOrderId();
               String originalJson = purchase.getOriginalJson();
               String signature = purchase.getSignature();
               String token = purchase.getToken();
               StringBuilder message = new StringBuilder();
               Logger.debug("Activity_getmagic", message.append("Purchased ").append(purchase.getSku()).toString());
               this.activity.billingHelper.consumeAsync(purchase, this.activity.setupListener);
               String storeType;
               if(purchase.getSku().equals(this.activity.offerSkuId)) {
                  storeType = this.activity.storeType;
               } else {
                  storeType = this.activity.defaultStoreType;
               }

               Activity_getmagic target = this.activity;
               // Purchases without an order id are reported by their token
               if(purchase.getOrderId().equals("")) {
                  orderId = token;
               }

               // consumeAsync runs in the background, so the event is sent without waiting for
               // consumption to finish.
               target.sendPurchaseEvent(index, orderId, signature, originalJson, storeType);
            }
         }
      }

   }
}
