package iab.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reported it: its purchase data (JSON) and that data's
 * signature, with the fields the screens read.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String token;

    /**
     * The JSON is parsed first, so malformed data throws JSONException before any field is set. A
     * missing key gives an empty string, not null, through optString. The raw JSON and signature
     * are kept exactly as received.
     */
    Purchase(String originalJson, String signature) throws JSONException {
        JSONObject data = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
        this.orderId = data.optString("orderId");
        this.sku = data.optString("productId");
        this.token = data.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
