package com.welritia.solitairemarathon;

import android.util.Log;

import e.c.a.j;
import e.c.a.k;

class BillingSetupListener implements j.d_2 {

    final US_Tour tour;
    BillingSetupListener(US_Tour t){
        tour = t;
    }

    @Override
    public void a(k result) {
        // If setup fails, the error is shown and the inventory query is skipped.
        if (!result.d()) {
            tour.showError("Problem setting up in-app billing: " + result);
            return;
        }
        Log.d("Activity_WorldTour", "Setup successful. Querying inventory.");
        try {
            // Exceptions from the inventory query are caught so they do not escape the billing
            // callback.
            tour.billingHelper.a(tour.consumeCallback);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }   }
}
