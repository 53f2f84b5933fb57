/*
 * Runnable that hands the bundle captured at construction to the owner's activity through
 * postBundleToUi and then logs it. Any exception from that hand-off is printed, not thrown.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import app.media.Logger;

class ServiceConnectedRunnable implements Runnable {
   final Bundle bundle;
   final BillingServiceConnection4 owner;

   ServiceConnectedRunnable(BillingServiceConnection4 owner, Bundle bundle) {
      this.owner = owner;
      this.bundle = bundle;
   }

   public void run() {
      try {
         this.owner.activity.postBundleToUi(this.bundle);
         Logger.debug("Activity_getmagic", "SKU Service Connected");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
