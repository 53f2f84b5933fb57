/*
 * Fetches localized prices for Activity_getcoin's coin products from the billing service and
 * merges each price into the matching coinRows entry. It then refreshes the coin list adapter, or
 * creates one on the first load. Errors are printed and swallowed.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

import app.adapters.CoinAdapter;

class SkuDetailsLoader implements Runnable {
   final Activity_getcoin activity;
   final Bundle bundle;

   SkuDetailsLoader(Activity_getcoin activity, Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   @Override
   public void run() {
      try {
         // Calls API version 3 with product type "inapp"; the result bundle is also kept in
         // activity.extras.
         this.activity.extras = this.activity.mService.getSkuDetails(3, this.activity.getPackageName(), "inapp", this.bundle);
         // Response code 0 means success; any other code leaves the rows and the adapter
         // unchanged.
         if(this.activity.extras.getInt("RESPONSE_CODE") == 0) {
            ArrayList<String> details = this.activity.extras.getStringArrayList("DETAILS_LIST");

            for(int detailIndex = 0; detailIndex < details.size(); ++detailIndex) {
               // Each detail entry is a JSON string that includes "price" and "productId".
               JSONObject detail = new JSONObject(details.get(detailIndex));
               String price = detail.getString("price");
               String productId = detail.getString("productId");

               for(int row = 0; row < this.activity.coinRows.size(); ++row) {
                  // Column 5 of a row holds the product id, which is compared ignoring case.
                  if(productId.equalsIgnoreCase(this.activity.coinRows.get(row).get(5))) {
                     // lastPrice ends up holding the price of the last detail that matched.
                     this.activity.lastPrice = price;
                     // add inserts rather than replaces: the items from index 4 onward shift right
                     // by one, so the id that was checked at 5 moves to 6.
                     this.activity.coinRows.get(row).add(4, price);
                     Logger.debug("Activity_getcoin", "price is = " + this.activity.lastPrice);
                     // Only the first matching row receives the price.
                     break;
                  }
               }
            }

            // The first successful load creates the adapter; later loads notify the existing one.
            if(this.activity.coinAdapter != null) {
               this.activity.coinAdapter.notifyDataSetChanged();
            } else {
               this.activity.coinAdapter = new CoinAdapter(this.activity, this.activity.coinRows, false);
               this.activity.coinList.setAdapter(this.activity.coinAdapter);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
