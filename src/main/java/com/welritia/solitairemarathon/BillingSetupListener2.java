package com.welritia.solitairemarathon;

import android.util.Log;

/**
 * After billing setup succeeds, the purchase inventory is queried through consumeListener.
 */
class BillingSetupListener2 implements e.c.a.j.d_2 {
    private final Activity_getmagic activity;

    BillingSetupListener2(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.c.a.k result) {
        // A failed setup is logged and the inventory is not queried.
        if (!result.d()) {
            this.activity.logPurchaseError("Problem setting up in-app billing: " + result);
            return;
        }
        Log.d("Activity_getmagic", "Setup successful. Querying inventory.");
        try {
            // Exceptions from the query are caught so a failure there does not bubble up.
            this.activity.billingHelper.a(this.activity.consumeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
