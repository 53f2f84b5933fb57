/*
 * Handles the end of a purchase started from BonusOffer_Activity_new. Failures are reported back
 * to the activity. A successful purchase whose SKU is in activity.skuIds is consumed through
 * activity.billingHelper, with activity.consumeListener as the callback.
 */
package com.welritia.solitairemarathon;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;
import app.media.Logger;

class BonusPurchaseListener implements BillingHelper.OnPurchaseFinishedListener{

    final BonusOffer_Activity_new activity;
    /**
     * Response code of the most recent purchase result, kept on the listener after the callback
     * returns.
     */
    int responseCode;

    BonusPurchaseListener(BonusOffer_Activity_new c){
        activity = c;
    }


    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        responseCode = result.getResponse();
        if (result != null)
        {
            Logger.debug(activity.TAG, "RESULT IS NOT NULL -- " + result);
        }
        else Logger.debug(activity.TAG, "RESULT IS NULL ");

        if (result.isFailure())
        {
            // Response code 7 is reported through storePlanId and returns before
            // onPurchaseCanceled is reached.
            if (responseCode == 7)
            {
                activity.storePlanId("There is some problem purchasing this pack");
                return;
            }
            activity.onPurchaseCanceled("Error purchasing: " + result);
        }
        else {
            // SKUs match ignoring case; a SKU listed twice in skuIds starts consumeAsync once per
            // match.
            for (int i = 0; i < activity.skuIds.length; i++) {
                if (purchase.getSku().toString().equalsIgnoreCase(activity.skuIds[i])) {
                    Logger.debug(activity.TAG, "YOU R HERE ");
                    activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
                }
            }
        }
    }

}
