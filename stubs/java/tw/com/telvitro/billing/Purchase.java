/*
 * Stand-in for the app-store billing helper's purchase record: product id (sku), item type and
 * developer payload. Only a test builds one, for IabHelper.setTestPurchase.
 */
package tw.com.telvitro.billing;

public final class Purchase {
    /** Mode of an owned purchase (same value as SignatureCodec.MODE_NONE). */
    private static final int MODE_PURCHASED = 0;
    /** What the user properties store for an owned product. */
    private static final String OWNED_VALUE = "1";

    String itemType;
    String sku;
    private final String payload;

    /** For tests: itemType is e.g. "inapp"; payload is what the app expects for that sku. */
    public Purchase(String itemType, String sku, String payload) {
        this.itemType = itemType;
        this.sku = sku;
        this.payload = payload == null ? "" : payload;
    }

    public String getSku() {
        return sku;
    }

    public String getPayload() {
        return payload;
    }

    /** 0 = purchased (the only state this stand-in knows). */
    public int getMode() {
        return MODE_PURCHASED;
    }

    /** The user-property key: the product id. */
    public String getKey() {
        return sku;
    }

    /** The user-property value stored for an owned product. */
    public String getValue() {
        return OWNED_VALUE;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "): sku=" + sku + ", payload=" + payload;
    }
}
