/*
 * Keeps two maps keyed by product id: one for SKU details and one for purchases. Of its methods,
 * only getPurchase and productIdsOfType can be called from outside the class. productIdsOfType
 * scans every purchase and collects the SKUs whose item type equals the given string.
 */
package tw.com.telvitro.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public final class Inventory {

    Map skuMap = new HashMap();  // SKU -> SkuDetails
    Map purchaseMap = new HashMap();  // SKU -> Purchase

    Inventory() {
    }

    private List purchaseIds() {
        List list = new ArrayList(purchaseMap.keySet());
        return list;
    }

    private void addPurchase(Purchase p) {
        // Keyed by p.sku, so a second purchase with the same SKU replaces the first.
        purchaseMap.put(p.sku, p);
    }

    private void addSku(SkuDetails d) {
        // Keyed by productId, so details with a duplicate id replace the earlier ones.
        skuMap.put(d.productId, d);
    }

    private List purchases() {
        List list = new ArrayList(purchaseMap.values());
        return list;
    }

    private SkuDetails getSku(String skuProduct) {
        return (SkuDetails) skuMap.get(skuProduct);
    }

    private boolean hasPurchase(String skuProduct) {
        return purchaseMap.containsKey(skuProduct);
    }

    private boolean hasSku(String skuProduct) {
        return skuMap.containsKey(skuProduct);
    }

    private void removePurchase(String skuProduct) {
        if (purchaseMap.containsKey(skuProduct)) {
            purchaseMap.remove(skuProduct);
        }
    }

    public final Purchase getPurchase(String skuProduct) {
        return (Purchase) purchaseMap.get(skuProduct);
    }

    /**
     * Returns an empty list when no purchase matches; the order follows the HashMap and is not
     * fixed.
     */
    final List productIdsOfType(String type) {
        ArrayList<String> productIds = new ArrayList();
        Iterator iterator = purchaseMap.values().iterator();
        do {
            if (iterator.hasNext()) {
                Purchase information = (Purchase) iterator.next();
                if (information.itemType.equals(type)) {
                    productIds.add(information.sku);
                }
            } else {
                return productIds;
            }
        } while (true);
    }
}
