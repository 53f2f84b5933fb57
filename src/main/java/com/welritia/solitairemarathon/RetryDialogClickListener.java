/*
 * OK-button listener for the purchase retry dialog; its onClick takes no action, so pressing OK
 * only closes the dialog.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class RetryDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final PurchaseFinishedListener owner;

    RetryDialogClickListener(PurchaseFinishedListener listener)
    {
        owner = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
