/*
 * Click listener that only dismisses the dialog it was built with and leaves the activity as it
 * is.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.view.View;

class DashboardDismissClickListener implements View.OnClickListener {
   final Dashboard_Activity activity;
   final Dialog dialog;

   DashboardDismissClickListener(Dashboard_Activity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
