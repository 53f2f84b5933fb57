/*
 * Click listener for an AlertDialog2 that dismisses the dialog only when the clicked view is its
 * okButton. Clicks on any other view are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import app.media.AlertDialog2;

final class DialogDismissListener implements View.OnClickListener {
   final AlertDialog2 dialog;

   DialogDismissListener(AlertDialog2 dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if(view == this.dialog.okButton) {
         this.dialog.dismiss();
      }

   }
}
