package com.welritia.solitairemarathon;

import java.util.Arrays;

import iab.billing.util.Purchase;

/**
 * The order of a finished magic purchase, as Activity_getmagic reports it to the server. Only a
 * purchase the billing service answered OK for can be read.
 */
class RetriveData {
    private final Purchase purchase;

    RetriveData(int responseCode, Purchase purchase) {
        // Zero is the billing service's OK code. Any other code, or no purchase at all, throws
        // here, so the getters never see a null purchase.
        if (responseCode != 0 || purchase == null) {
            throw new IllegalStateException("Purchase not completed, response " + responseCode);
        }
        this.purchase = purchase;
    }

    String getOrderId() {
        return purchase.getOrderId();
    }

    String getPurchaseData() {
        return purchase.getOriginalJson();
    }

    String getSignature() {
        return purchase.getSignature();
    }

    /**
     * Position of the purchased SKU among the store's plans.
     */
    int getPlanId() {
        // Gives -1 when the purchased SKU is not in skuIds.
        return Arrays.asList(Activity_getmagic.skuIds).indexOf(purchase.getSku());
    }
}
