package ext.iab.billing.play.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing processor's purchase cache (see PurchaseProcessor): an in-memory map
 * from product id to purchase data; the store stand-in never fills it.
 */
public class PurchaseCache {
    public Map<String, String[]> entries = new HashMap<>();

    public void put(String productId, String purchaseData, String signature) {
        entries.put(productId, new String[]{purchaseData, signature});
    }

    public void reloadIfNeeded() {
    }
}
