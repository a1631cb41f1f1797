/*
 * Reads an invoice JSON text through the static parseInvoice, then exposes its fields through
 * instance getters. The parsed object sits in the static currentJson, which every instance shares,
 * so each getter reads whatever the last parse produced and a later parse changes it for all
 * instances. Single fields come back trimmed. Line-item fields walk the details array and join one
 * value per item into a string that ends in a semicolon. A JSONException is printed and turns into
 * null or a partial string.
 */
package tw.com.telvitro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceParser {

    static String defaultText = "";

    /**
     * This is null before the first parse and after a failed one. A getter called then throws
     * NullPointerException, which none of them catch.
     */
    static JSONObject currentJson = null;

    // json keys
    String invoiceNumberKey = "invNum";

    String invoiceDateKey = "invDate";

    String sellerNameKey = "sellerName";

    /**
     * Names the array whose elements each carry the rowNum, description, quantity, unitPrice and
     * amount keys.
     */
    String detailsKey = "details";

    String rowNumKey = "rowNum";

    String descriptionKey = "description";

    String quantityKey = "quantity";

    String unitPriceKey = "unitPrice";

    String amountKey = "amount";

    /**
     * If the input is malformed, the trace is printed and null is returned, so no earlier invoice
     * is read in its place.
     */
    public static JSONObject parseInvoice(final String invoiceObject) {

        try {
            // Overwrites the shared object before returning it, so every instance's getters now
            // read this invoice.
            currentJson = new JSONObject(invoiceObject);
        } catch (final JSONException e) {
            e.printStackTrace();
            currentJson = null;
        }

        return currentJson;
    }

    /**
     * Trimmed invNum of the last parse, or null with a printed trace when the key is absent.
     */
    private String getInvoiceNumber() {

        try {
            return currentJson.getString(invoiceNumberKey).trim();
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String getRowNumbers() {

        String rowNumbers = null;

        try {

            final org.json.JSONArray json_array = currentJson.getJSONArray(detailsKey);
            for (int i = 0; i < json_array.length(); i++) {

                final JSONObject details = json_array.getJSONObject(i);
                // The empty check runs on the raw value before trimming, so a value of only spaces
                // passes and adds just ";".
                if (!details.getString(rowNumKey).equals("")) {
                    // Starting from null means an empty details array, or one whose values are all
                    // "", returns null rather than "". For example, items "3", "" and " 5 " give
                    // "3;5;".
                    rowNumbers = (rowNumbers == null ? "" : rowNumbers)
                            + details.getString(rowNumKey).trim().replace("null",
                            "")
                            + ";";
                }
            }

            return rowNumbers;
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, and returns what was built so far, for example "3;"
        // if the second item lacks rowNum.
        return rowNumbers;
    }

    /**
     * Same walk as getRowNumbers, but over unitPrice.
     */
    private String getUnitPrices() {

        String unitPrices = null;

        try {

            final org.json.JSONArray json_array = currentJson.getJSONArray(detailsKey);
            for (int i = 0; i < json_array.length(); i++) {

                final JSONObject details = json_array.getJSONObject(i);
                if (!details.getString(unitPriceKey).equals("")) {
                    unitPrices = (unitPrices == null ? "" : unitPrices)
                            + details.getString(unitPriceKey).trim().replace("null",
                            "")
                            + ";";
                }
            }

            return unitPrices;
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return unitPrices;
    }

    /**
     * Trimmed invDate, or null with a printed trace when the key is missing.
     */
    public final String getInvoiceDate() {

        try {
            return currentJson.getString(invoiceDateKey).trim();
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Trimmed sellerName, or null with a printed trace when the key is missing.
     */
    public final String getSellerName() {

        try {
            return currentJson.getString(sellerNameKey).trim();
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final String getDescriptions() {

        String descriptions = null;

        try {

            final org.json.JSONArray json_array = currentJson.getJSONArray(detailsKey);
            for (int i = 0; i < json_array.length(); i++) {

                final JSONObject details = json_array.getJSONObject(i);
                if (!details.getString(descriptionKey).equals("")) {
                    // replace removes "null" wherever it occurs inside a value, not only when the
                    // whole value is "null".
                    descriptions = (descriptions == null ? "" : descriptions)
                            + details.getString(descriptionKey).trim().replace("null", "")
                            + ";";
                }
            }

            return descriptions;
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return descriptions;
    }

    /**
     * Same walk over quantity; an item without that key ends the walk and returns the partial
     * result.
     */
    public final String getQuantities() {

        String quantities = null;

        try {

            final org.json.JSONArray json_array = currentJson.getJSONArray(detailsKey);
            for (int i = 0; i < json_array.length(); i++) {

                final JSONObject details = json_array.getJSONObject(i);
                if (!details.getString(quantityKey).equals("")) {
                    quantities = (quantities == null ? "" : quantities)
                            + details.getString(quantityKey).trim().replace("null", "")
                            + ";";
                }
            }

            return quantities;
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return quantities;
    }

    /**
     * Same walk over amount, giving for example "10;25;" for two items.
     */
    public final String getAmounts() {

        String amounts = null;

        try {

            final org.json.JSONArray json_array = currentJson.getJSONArray(detailsKey);
            for (int i = 0; i < json_array.length(); i++) {

                final JSONObject details = json_array.getJSONObject(i);
                if (!details.getString(amountKey).equals("")) {
                    amounts = (amounts == null ? "" : amounts)
                            + details.getString(amountKey).trim().replace("null", "")
                            + ";";
                }
            }

            return amounts;
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return amounts;
    }

}
