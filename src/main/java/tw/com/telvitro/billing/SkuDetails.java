/*
 * Parses a product's JSON once in the constructor and keeps the raw string for toString.
 */
package tw.com.telvitro.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's information, parsed from its JSON form:
 * its product id, type, price, title and description.
 */
public final class SkuDetails {
    String itemType;
    String json;
    String productId;
    String type;
    String price;
    String title;
    String description;

    private SkuDetails(String json) throws JSONException {
        // The one-argument form sets the item type to "inapp".
        this("inapp", json);
    }

    public SkuDetails(String itemType, String json) throws JSONException {
        // itemType is the caller's value, while type is read from the JSON.
        this.itemType = itemType;
        this.json = json;
        // Throws JSONException when the string is not a JSON object; optString gives an empty
        // string for any missing field.
        JSONObject object = new JSONObject(this.json);
        this.productId = object.optString("productId");
        this.type = object.optString("type");
        this.price = object.optString("price");
        this.title = object.optString("title");
        this.description = object.optString("description");
    }

    private String getProductId() {
        return this.productId;
    }

    private String getType() {
        return this.type;
    }

    private String getPrice() {
        return this.price;
    }

    private String getTitle() {
        return this.title;
    }

    private String getDescription() {
        return this.description;
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
