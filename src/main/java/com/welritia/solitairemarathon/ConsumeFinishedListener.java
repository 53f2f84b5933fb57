package com.welritia.solitairemarathon;

import android.util.Log;

class ConsumeFinishedListener implements e.c.a.j.a_2 {
    final US_Tour tour;

    ConsumeFinishedListener(US_Tour tour) {
        this.tour = tour;
    }

    /**
     * Only a failed consumption is reported to the user; success is just logged.
     */
    public void a(e.c.a.m purchase, e.c.a.k result) {
        Log.d("Activity_WorldTour", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.d()) {
            Log.d("Activity_WorldTour", "Consumption successful. Provisioning.");
        } else {
            this.tour.showError("Error while consuming: " + result);
        }
        Log.d("Activity_WorldTour", "End consumption flow.");
    }
}
