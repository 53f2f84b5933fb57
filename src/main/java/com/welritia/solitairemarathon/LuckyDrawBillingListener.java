/*
 * Continues the lucky-draw billing setup. A failed setup is reported through the activity's
 * logError and stops there. A successful one starts an asynchronous inventory query whose results
 * go to the activity's consumeFinishedListener.
 */
package com.welritia.solitairemarathon;

import android.util.Log;

import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;

class LuckyDrawBillingListener implements BillingHelper.SetupFinishedListener {
  final Activity_LuckyDraw activity;

  LuckyDrawBillingListener(Activity_LuckyDraw activity_LuckyDraw) {
    activity = activity_LuckyDraw;
  }

  @Override
  public void onSetupFinished(BillingResult iue) {
    Log.d("Activity_LuckyDraw", "Setup finished.");
    if (!iue.isSuccess()) {
      activity.logError("Problem setting up in-app billing: " + iue);
      return;
    }
    Log.d("Activity_LuckyDraw", "Setup successful. Querying inventory.");
    try {
      activity.billingHelper.queryInventoryAsync(activity.consumeFinishedListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
