package com.welritia.solitairemarathon;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Asks the billing service for the lucky card's product details and shows its local price on the
 * buy button. It touches views, so it runs on the UI thread.
 */
class LuckyDrawBundleRunnable implements Runnable {
    final Activity_LuckyDraw activity;
    final Bundle skuQuery;

    LuckyDrawBundleRunnable(Activity_LuckyDraw activity, Bundle skuQuery) {
        this.activity = activity;
        this.skuQuery = skuQuery;
    }

    @Override
    public void run() {
        try {
            // 3 is the billing API version asked for; the query bundle lists the product ids.
            this.activity.savedState = this.activity.billingService.getSkuDetails(3, this.activity.getPackageName(), "inapp", this.skuQuery);
            // 0 is the billing OK code; any other code leaves the button text as it was.
            if (this.activity.savedState.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> details = this.activity.savedState.getStringArrayList("DETAILS_LIST");
                for (int i = 0; i < details.size(); i++) {
                    JSONObject detail = new JSONObject(details.get(i));
                    // Product ids are compared ignoring case, and every match rewrites the button.
                    if (detail.getString("productId").equalsIgnoreCase(this.activity.developerPayload)) {
                        this.activity.pendingText = detail.getString("price");
                        this.activity.buyText.setText(SPreferenceManager.popupTextStrings.get("15") + " " + this.activity.pendingText);
                    }
                }
            }
        } catch (Exception e) {
            // A missing key or a remote error is only printed.
            e.printStackTrace();
        }
    }
}
