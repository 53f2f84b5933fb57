package com.welritia.solitairemarathon;

import e.c.a.j;
import e.c.a.k;
import e.c.a.m;
import app.media.Logger;

class BonusPurchaseListener implements j.c_2{

    final BonusOffer_Activity_new activity;
    int responseCode;

    BonusPurchaseListener(BonusOffer_Activity_new c){
        activity = c;
    }


    @Override
    public void a(k result, m purchase) {
        // The response code is read here, before the null check below, so a null result throws at
        // this line.
        responseCode = result.b();
        if (result != null)
        {
            Logger.debug(activity.TAG, "RESULT IS NOT NULL -- " + result);
        }
        else Logger.debug(activity.TAG, "RESULT IS NULL ");

        if (result.c())
        {
            // Code 7 gets its own message and returns before the generic cancel path.
            if (responseCode == 7)
            {
                activity.storePlanId("There is some problem purchasing this pack");
                return;
            }
            activity.onPurchaseCanceled("Error purchasing: " + result);
        }
        else {
            // Only a purchase whose SKU matches one of skuIds (ignoring case) is consumed; an
            // unmatched purchase is dropped silently.
            for (int i = 0; i < activity.skuIds.length; i++) {
                if (purchase.e().toString().equalsIgnoreCase(activity.skuIds[i])) {
                    Logger.debug(activity.TAG, "YOU R HERE ");
                    activity.billingHelper.a(purchase, activity.consumeListener);
                }
            }
        }
    }

}
