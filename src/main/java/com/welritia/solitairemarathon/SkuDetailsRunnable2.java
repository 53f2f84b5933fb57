/*
 * Queries the billing service for in-app product details and copies each returned price into the
 * matching row of Activity_getmagic.planRows. It then refreshes or creates the MagicAdapter for
 * the list. Column 5 of a row holds the product id and column 4 receives the price.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

import app.adapters.MagicAdapter;

class SkuDetailsRunnable2 implements Runnable {
    final Activity_getmagic activity;
    final Bundle skuQuery;

    SkuDetailsRunnable2(Activity_getmagic activity, Bundle querySkus) {
        this.activity = activity;
        this.skuQuery = querySkus;
    }

    @Override
    public void run() {
        try {
            // The result bundle is kept on the activity; a RESPONSE_CODE of 0 means success, and
            // any other code leaves the prices and the adapter untouched.
            this.activity.bundle = this.activity.billingService.getSkuDetails(3, this.activity.getPackageName(), "inapp", this.skuQuery);
            int response = this.activity.bundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = this.activity.bundle.getStringArrayList("DETAILS_LIST");
                for (int i = 0; i < responseList.size(); i++) {
                    JSONObject jsonObject = new JSONObject(responseList.get(i));
                    String price = jsonObject.getString("price");
                    final String productId = jsonObject.getString("productId");
                    for (int k = 0; k < this.activity.planRows.size(); k++) {
                        // Ids are compared ignoring case, and the first matching row gets the
                        // price before the search stops, so duplicate ids in planRows leave later
                        // rows unchanged; a product with no row is ignored.
                        if (productId.equalsIgnoreCase(this.activity.planRows.get(k).get(5))) {
                            this.activity.planRows.get(k).set(4, price);
                            Logger.debug("Activity_getmagic", "price is = " + price);
                            break;
                        }
                    }
                }
                // An existing adapter is only notified, since it already holds planRows; otherwise
                // a new one is built and set on magicList.
                if (this.activity.magicAdapter != null) {
                    this.activity.magicAdapter.notifyDataSetChanged();
                    return;
                }
                this.activity.magicAdapter = new MagicAdapter(this.activity, this.activity.planRows, this.activity.offerAvailable);
                this.activity.magicList.setAdapter(this.activity.magicAdapter);
            }
        } catch (Exception ex) {
            // A RemoteException, a null billingService or bad JSON ends the update here, possibly
            // with only some prices applied.
            ex.printStackTrace();
        }
    }
}
