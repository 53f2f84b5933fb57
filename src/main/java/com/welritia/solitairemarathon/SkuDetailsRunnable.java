/*
 * Loads localized prices for the bonus offer products from the billing service. Each price is
 * stored in planDays at the index of the matching skuIds entry and then written into the offer
 * labels. Tab 4 is then shown with bonus3Button selected. A non-zero response code skips the
 * labels but still shows the tab, and dismissDialog runs in both cases. If an exception is thrown,
 * it is logged and dismissDialog is skipped.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

class SkuDetailsRunnable implements Runnable {
   final BonusOffer_Activity_new activity;
   final Bundle bundle;

   SkuDetailsRunnable(BonusOffer_Activity_new activity, Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   @Override
   public void run() {
      try {
         // Calls API version 3 with product type "inapp"; the result bundle is also kept in
         // activity.extras.
         this.activity.extras = this.activity.billingService.getSkuDetails(3, this.activity.getPackageName(), "inapp", this.bundle);
         int responseCode = this.activity.extras.getInt("RESPONSE_CODE");
         Logger.debug(this.activity.TAG, "Response code = " + responseCode);
         // Response code 0 means success.
         if(responseCode == 0) {
            ArrayList details = this.activity.extras.getStringArrayList("DETAILS_LIST");
            Logger.debug(this.activity.TAG, "Response list = " + details);

            for(int detailIndex = 0; detailIndex < details.size(); ++detailIndex) {
               JSONObject detail = new JSONObject((String)details.get(detailIndex));
               String price = detail.getString("price");
               String productId = detail.getString("productId");

               // planDays and skuIds share indexes; the first id equal to productId, ignoring
               // case, receives the price.
               for(int skuIndex = 0; skuIndex < this.activity.skuIds.length; ++skuIndex) {
                  if(productId.equalsIgnoreCase(this.activity.skuIds[skuIndex])) {
                     this.activity.planDays[skuIndex] = price;
                     Logger.debug(this.activity.TAG, "Localize price = " + price);
                     break;
                  }
               }
            }

            // Fixed slots are used: planDays[2] for the combo label, [3] for the double-buy
            // button, and [0] and [1] for the magic and coin bonus labels. A slot with no returned
            // price keeps its earlier value.
            this.activity.comboPrice2Text.setText(this.activity.planDays[2] + "\nOnly");
            // The button text is popupTextStrings entry "15", then a space, then the price.
            this.activity.doubleBuyButton.setText(SPreferenceManager.popupTextStrings.get("15") + " " + this.activity.planDays[3]);
            // For example, price "$1.99" with magicOffPercent 40 gives "$1.99 (40% OFF)"; "%%"
            // prints a literal percent sign.
            this.activity.bonusMagic2Text.setText(String.format("%s (%s%% OFF)", this.activity.planDays[0], Integer.valueOf(this.activity.magicOffPercent)));
            this.activity.bonusCoin2Text.setText(String.format("%s (%s%% OFF)", this.activity.planDays[1], Integer.valueOf(this.activity.coinOffPercent)));
            this.activity.showTab(4);
            this.activity.selectBonusButton(this.activity.bonus3Button);
            // Tab 4 is shown whether or not the price query
            // succeeded.
            this.activity.tab4Layout.setVisibility(View.VISIBLE);
         } else {
            this.activity.showTab(4);
            this.activity.selectBonusButton(this.activity.bonus3Button);
            this.activity.tab4Layout.setVisibility(View.VISIBLE);
         }

         // Skipped if any step above throws.
         this.activity.dismissDialog();
      } catch (Exception e) {
         Logger.debug(this.activity.TAG, "getSkuDetails == EXP == " + e);
         e.printStackTrace();
      }
   }
}
