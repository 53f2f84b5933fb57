/*
 * Dialog button listener whose click does nothing itself. On an AlertDialog button, the dialog
 * still closes after the click.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final MagicPurchaseFinishedListener listener;

    EmptyDialogClickListener2(MagicPurchaseFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
