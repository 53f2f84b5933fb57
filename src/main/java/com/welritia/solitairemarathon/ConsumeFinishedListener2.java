package com.welritia.solitairemarathon;

import e.c.a.j;
import e.c.a.k;
import e.c.a.m;
import app.media.Logger;

class ConsumeFinishedListener2 implements j.a_2{

    final BonusOffer_Activity_new activity;

    ConsumeFinishedListener2(BonusOffer_Activity_new c){
        activity = c;
    }

    // Called when consumption is complete
    @Override
    public void a(m purchase, k result) {

        // result is logged only when it is non-null, but the next check dereferences it anyway.
        if (result != null)
        {
            Logger.debug(activity.TAG,"YYYYYYYYY mConsumeFinishedListener " + result);
        }

        // On success the purchase is handed to AppC; on failure only an error message is stored.
        if (result.d()) {
            activity.AppC(purchase);
            System.out.println("consume success");
            Logger.debug(activity.TAG, "YYYYYYYYY mConsumeFinishedListener " + "111");
        }
        else {
            activity.storePlanId("Error while consuming: " + result);
            Logger.debug(activity.TAG, "YYYYYYYYY mConsumeFinishedListener " + "ERROR");
        }
    }
}
