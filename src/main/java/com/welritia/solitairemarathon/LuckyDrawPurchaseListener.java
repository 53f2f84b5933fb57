/*
 * Completes an in-app purchase on the lucky draw screen. A failure clears the selected card,
 * re-applies the current suit through its setter and shows a retry dialog. A success consumes the
 * purchase and passes the order details to sendStoreOrder. Any exception, including one from a
 * null purchase on the success path, is logged and swallowed.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.util.Log;
import app.media.Logger;

// Purchase-finished listener; handles payload, shows error dialogs for failures.
class LuckyDrawPurchaseListener implements iab.billing.util.BillingHelper.OnPurchaseFinishedListener {
    final Activity_LuckyDraw luckyDrawActivity;

    LuckyDrawPurchaseListener(Activity_LuckyDraw parent) {
        this.luckyDrawActivity = parent;
    }

    /**
     * result.isFailure() true is treated as failure: the suit-specific reset runs, the retry dialog shows,
     * and no order is sent.
     */
    @Override
    public void onPurchaseFinished(iab.billing.util.BillingResult result, iab.billing.util.Purchase purchase) {
        Log.d("Activity_LuckyDraw", "Purchase finished: " + result + ", purchase: " + purchase);
        try {
            if (result.isFailure()) {
                this.luckyDrawActivity.selectedCard = "";
                // Only suits L, F, K and S have a reset, so any other value goes straight to the
                // dialog. A null suit throws and is caught, so then no dialog appears.
                if (this.luckyDrawActivity.suit.equals("L")) {
                    this.luckyDrawActivity.setSuitL();
                } else if (this.luckyDrawActivity.suit.equals("F")) {
                    this.luckyDrawActivity.setSuitF();
                } else if (this.luckyDrawActivity.suit.equals("K")) {
                    this.luckyDrawActivity.setSuitK();
                } else if (this.luckyDrawActivity.suit.equals("S")) {
                    this.luckyDrawActivity.setSuitS();
                }
                new AlertDialog.Builder(this.luckyDrawActivity).setTitle("Retry Purchase").setMessage("Bonus Purchase failed\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new PurchaseRetryDialogListener(this)).show();
                return;
            }
            Log.d("Activity_LuckyDraw", "Purchase successful.");
            // Each variable holds something other than its name says: pdt is the order id, orderId
            // the signature, purToken the original JSON and checkSkuDetails the token. They are
            // passed to sendStoreOrder in that order.
            String pdt = purchase.getOrderId();
            String orderId = purchase.getSignature();
            String purToken = purchase.getOriginalJson();
            String checkSkuDetails = purchase.getToken();
            Logger.debug("Activity_LuckyDraw", "Purchased " + purchase.getSku());
            this.luckyDrawActivity.billingHelper.consumeAsync(purchase, this.luckyDrawActivity.setupFinishedListener);
            // Falls back to the token as the order id when the order id is empty.
            if (purchase.getOrderId().equals("")) {
                this.luckyDrawActivity.sendStoreOrder(checkSkuDetails, orderId, purToken);
            } else {
                this.luckyDrawActivity.sendStoreOrder(pdt, orderId, purToken);
            }
        } catch (Exception exp) {
            Logger.debug("Activity_LuckyDraw", "mPurchaseFinishedListener == EXP == " + exp);
            exp.printStackTrace();
        }
    }
}
