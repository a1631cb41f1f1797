/*
 * Parses one prize-list JSON text and hands out its winning numbers and prize amounts through
 * static getters, each reading one fixed key. Every getter returns the raw string without
 * trimming. When its key is absent, a getter prints the trace and returns null. When no parse has
 * succeeded, the getter lets a NullPointerException through. The number getters are public and the
 * amount getters are private. Numbers come in one super, three special, ten first and three sixth
 * keys.
 */
package tw.com.telvitro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so parsePrizes must run before any getter. Each getter reads the object
 * from the last parse, which is null after a failed one.
 */
public final class PrizeParser {

    static String defaultText = "";

    /**
     * This is null until parsePrizes succeeds, and again after it fails. The getters catch only
     * JSONException.
     */
    static JSONObject currentJson = null;

    /**
     * If parsing fails, the trace is printed and null is returned, so a bad reply is never checked
     * against an earlier term's numbers.
     */
    public static JSONObject parsePrizes(final String prizesObject) {

        try {
            // Replaces the shared object, so every getter called after this reads the new reply.
            currentJson = new JSONObject(prizesObject);
        } catch (final JSONException e) {
            e.printStackTrace();
            currentJson = null;
        }

        return currentJson;
    }

    /**
     * Value of superPrizeNo exactly as stored, surrounding spaces included, unlike InvoiceParser's
     * trimmed getters.
     */
    public static String getSuperPrizeNo() {

        try {
            return currentJson.getString("superPrizeNo");
        } catch (final JSONException e) {
            // A missing key lands here; the trace is printed and the method falls through to
            // return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The three special numbers sit under spcPrizeNo, spcPrizeNo2 and spcPrizeNo3; the first key
     * has no 1 suffix, unlike firstPrizeNo1 and sixthPrizeNo1.
     */
    public static String getSpcPrizeNo() {

        try {
            return currentJson.getString("spcPrizeNo");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSpcPrizeNo2() {

        try {
            return currentJson.getString("spcPrizeNo2");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSpcPrizeNo3() {

        try {
            return currentJson.getString("spcPrizeNo3");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * firstPrizeNo1 through firstPrizeNo10 each have their own getter, so a reply missing
     * firstPrizeNo7 makes only that getter return null.
     */
    public static String getFirstPrizeNo1() {

        try {
            return currentJson.getString("firstPrizeNo1");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo2() {

        try {
            return currentJson.getString("firstPrizeNo2");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo3() {

        try {
            return currentJson.getString("firstPrizeNo3");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo4() {

        try {
            return currentJson.getString("firstPrizeNo4");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo5() {

        try {
            return currentJson.getString("firstPrizeNo5");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo6() {

        try {
            return currentJson.getString("firstPrizeNo6");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo7() {

        try {
            return currentJson.getString("firstPrizeNo7");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo8() {

        try {
            return currentJson.getString("firstPrizeNo8");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo9() {

        try {
            return currentJson.getString("firstPrizeNo9");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirstPrizeNo10() {

        try {
            return currentJson.getString("firstPrizeNo10");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sixth-tier numbers use the keys sixthPrizeNo1 to sixthPrizeNo3.
     */
    public static String getSixthPrizeNo1() {

        try {
            return currentJson.getString("sixthPrizeNo1");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSixthPrizeNo2() {

        try {
            return currentJson.getString("sixthPrizeNo2");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSixthPrizeNo3() {

        try {
            return currentJson.getString("sixthPrizeNo3");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The amount getters mirror the number getters but are private; they return the amount as
     * text, so any arithmetic needs a conversion first.
     */
    private static String getSuperPrizeAmt() {

        try {
            return currentJson.getString("superPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getSpcPrizeAmt() {

        try {
            return currentJson.getString("spcPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getFirstPrizeAmt() {

        try {
            return currentJson.getString("firstPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Second to fifth prize amounts have keys here but no matching number getters in this class.
     */
    private static String getSecondPrizeAmt() {

        try {
            return currentJson.getString("secondPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getThirdPrizeAmt() {

        try {
            return currentJson.getString("thirdPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getFourthPrizeAmt() {

        try {
            return currentJson.getString("fourthPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getFifthPrizeAmt() {

        try {
            return currentJson.getString("fifthPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Last of the eight amount getters, which run from superPrizeAmt to sixthPrizeAmt.
     */
    private static String getSixthPrizeAmt() {

        try {
            return currentJson.getString("sixthPrizeAmt");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
