/*
 * Looks up the in-app price for tour.sku and shows it. The billing service's SKU details for
 * skuArgs are stored in tour.pendingBundle, and the DETAILS_LIST JSON entries are scanned for a
 * productId matching the SKU. The matching price is written to tour.usPriceText.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

class SkuDetailsQuery implements Runnable{

    final Bundle skuArgs;
    final US_Tour tour;

    SkuDetailsQuery(US_Tour t, Bundle bundle){
        tour = t;
        skuArgs = bundle;
    }

    /**
     * Posted to the UI thread by US_Tour.querySkuDetails, since it sets the price text.
     */
    public void run() {
        try {
            tour.pendingBundle = tour.billingService.getSkuDetails(3, tour.getPackageName(),
                    "inapp", skuArgs);
            // A non-zero response code, a null list or no matching productId leaves the price text
            // unchanged.
            if (tour.pendingBundle.getInt("RESPONSE_CODE") == 0) {
                ArrayList skuList = tour.pendingBundle.getStringArrayList("DETAILS_LIST");

                Logger.debug("US_Tour", "run: " + "before ");
                if(skuList != null){
                    for (int i = 0; i < skuList.size(); ++i) {
                        JSONObject object = new JSONObject((String)skuList.get(i));

                        String price = object.getString("price");

                        String offId = object.getString("productId");
                        // The comparison ignores case, and the loop stops at the first match.
                        if(offId.equalsIgnoreCase(tour.sku)){

                            Logger.debug("Activity_WorldTour", "price is = " + price);

                            tour.usPriceText.setText(price);

                            break;
                        }

                    }
                }

                Logger.debug("US_Tour", "run: " + "after ");

            }
        } catch(Exception e) {
            // Service and JSON errors are only printed, leaving the price text as it was.
            e.printStackTrace();
        }
    }
}
