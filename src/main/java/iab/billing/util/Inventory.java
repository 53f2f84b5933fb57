package iab.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the billing service reports as owned (not yet consumed), by SKU.
 */
public class Inventory {
    /**
     * Keyed by SKU: a second purchase of the same SKU replaces the first. Iteration keeps
     * insertion order.
     */
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Returns a copy, so callers may change the list without touching the inventory.
     */
    public List<String> getAllSkusList() {
        return new ArrayList<>(purchases.keySet());
    }
}
