/*
 * Handles billing setup completion for BonusOffer_Activity_new. Failure messages go to
 * storePlanId. On success, it starts an inventory query that reports to the activity's
 * queryListener.
 */
package com.welritia.solitairemarathon;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;

class BonusBillingSetupListener implements BillingHelper.SetupFinishedListener {
   final BonusOffer_Activity_new activity;

   BonusBillingSetupListener(BonusOffer_Activity_new activity) {
      this.activity = activity;
   }

   @Override
   public void onSetupFinished(BillingResult result) {
      if(!result.isSuccess()) {
         this.activity.storePlanId("Problem setting up in-app billing: " + result);
      } else {
         try {
            this.activity.billingHelper.queryInventoryAsync(this.activity.queryListener);
         } catch (Exception e) {
            // If the query fails to start, storePlanId gets a fixed message instead of the result
            // text.
            this.activity.storePlanId("Problem setting up In-App Billing");
         }

      }
   }
}
