/*
 * Finishes the bonus purchase flow once the billing library reports consumption: success hands the
 * purchase to activity.sendStoreOrder, and failure reports the result text through
 * activity.storePlanId.
 */
package com.welritia.solitairemarathon;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Purchase;
import app.media.Logger;

class ConsumeFinishedListener2 implements BillingHelper.OnConsumeFinishedListener{

    final BonusOffer_Activity_new activity;

    ConsumeFinishedListener2(BonusOffer_Activity_new c){
        activity = c;
    }

    // Called when consumption is complete
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {

        if (result != null)
        {
            Logger.debug(activity.TAG,"YYYYYYYYY mConsumeFinishedListener " + result);
        }

        // Only a successful consume sends the store order, so a purchase whose consume fails never
        // reaches sendStoreOrder from here.
        if (result.isSuccess()) {
            activity.sendStoreOrder(purchase);
            System.out.println("consume success");
            Logger.debug(activity.TAG, "YYYYYYYYY mConsumeFinishedListener " + "111");
        }
        else {
            activity.storePlanId("Error while consuming: " + result);
            Logger.debug(activity.TAG, "YYYYYYYYY mConsumeFinishedListener " + "ERROR");
        }
    }
}
