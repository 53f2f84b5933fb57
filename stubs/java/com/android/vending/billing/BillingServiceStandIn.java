// Stand-in for the Google Play billing service bound with the action
// "com.android.vending.billing.InAppBillingService.BIND". It answers unpaid: billing is supported, nothing
// is owned, sku details are made from the skus asked, a buy intent opens BuyFlowStandIn, which ends
// cancelled, and consuming succeeds. Only a test's own call to addPurchase makes an item owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingServiceStandIn extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    /** Owned items: purchase token -> purchase data JSON. */
    private static final Map<String, String> purchases = new LinkedHashMap<>();

    /** Test hook: makes sku owned, as if bought. */
    public static synchronized void addPurchase(String sku) {
        String token = "standin-token-" + sku + "-" + purchases.size();
        try {
            purchases.put(token, new JSONObject().put("orderId", "standin-order-" + purchases.size())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", "").put("purchaseToken", token).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            // Only ITEM_ID_LIST is read here; sku details return a fixed "$0.99" price for every
            // sku, whereas Google Play returns each product's configured price.
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            try {
                for (String sku : skus) {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$0.99")
                            .put("title", sku).put("description", sku).toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle answer = response(RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent flow = new Intent(BillingServiceStandIn.this, BuyFlowStandIn.class);
            Bundle answer = response(RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0, flow,
                    PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (BillingServiceStandIn.class) {
                for (String json : purchases.values()) {
                    try {
                        items.add(new JSONObject(json).getString("productId"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    data.add(json);
                    // Each signature is an empty string, whereas Google Play returns a signature
                    // for every purchase's data.
                    signatures.add("");
                }
            }
            Bundle answer = response(RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            // The type and the continuationToken are ignored, so every owned item comes back in a
            // single page.
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (BillingServiceStandIn.class) {
                purchases.remove(purchaseToken);
                // This returns RESULT_OK even for a token that is not owned.
                return RESULT_OK;
            }
        }
    };

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
