package com.welritia.solitairemarathon;

import android.content.DialogInterface;

// OK button of the purchase retry dialog; takes no action.
class PurchaseRetryDialogListener implements DialogInterface.OnClickListener {
    final LuckyDrawPurchaseListener purchaseListener;

    PurchaseRetryDialogListener(LuckyDrawPurchaseListener parent) {
        this.purchaseListener = parent;
    }

    /**
     * Only closes the dialog; no retry is triggered here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
