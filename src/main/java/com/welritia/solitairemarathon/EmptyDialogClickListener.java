/*
 * Click handler for the OK button of the failed-purchase dialog. It does nothing itself; the
 * standard dialog button behaviour closes the dialog.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
   final PurchaseFinishedListener2 owner;

   EmptyDialogClickListener(PurchaseFinishedListener2 owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
