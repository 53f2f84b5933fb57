/*
 * Callback for the end of a purchase consumption on the coin screen. It logs the purchase and
 * result, shows an error on the activity when consumption failed, and otherwise only logs.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

class ConsumeFinishedListener3 implements iab.billing.util.BillingHelper.OnConsumeFinishedListener
{
    final Activity_getcoin activity;

    ConsumeFinishedListener3(Activity_getcoin coinActivity)
    {
        activity = coinActivity;
    }

    public void onConsumeFinished(iab.billing.util.Purchase purchase, iab.billing.util.BillingResult result)
    {
        Log.d("Activity_getcoin", (new StringBuilder()).append("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result).toString());
        // On success no coins are granted here; the branch only writes a log line.
        if(result.isSuccess())
        {
            Log.d("Activity_getcoin", "Consumption successful. Provisioning.");
        } else
        {
            activity.showError((new StringBuilder()).append("Error while consuming: ").append(result).toString());
        }
        Log.d("Activity_getcoin", "End consumption flow.");
    }
}
