/*
 * Shared constant values for the sync code: integer code types 0 to 11, source names, text flags
 * and codes, two limits, and barcode type keys with their display names. All values are plain
 * literals, and string matches against them are exact and case-sensitive.
 */
package tw.com.telvitro.sync2;

public final class TelviTroConstants {

    /**
     * Code types 8 to 11 sit here; 0 to 7 are declared at the end of the class.
     */
    public static final int CODE_TYPE_8 = 8;
    public static final int CODE_TYPE_9 = 9;
    public static final int CODE_TYPE_10 = 10;
    public static final int CODE_TYPE_11 = 11;
    
    public static final String SOURCE_WEB = "web";
    public static final String SOURCE_CONTACTS = "contacts";
    public static final String SOURCE_SMS = "sms";
    public static final String SOURCE_LOCATION = "location";
    public static final String SOURCE_PRODUCTS = "products";
    public static final String SOURCE_TEXT = "text";
    public static final String SOURCE_EMAIL = "email";
    public static final String SOURCE_EVENT = "event";
    public static final String SOURCE_OTHERS = "others";
    public static final String SOURCE_WIFI = "wifi";
    
    /**
     * Capitalised, so an equals comparison with "true" or "false" will not match these.
     */
    public static final String VALUE_TRUE = "True";
    public static final String VALUE_FALSE = "False";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ZERO = "0";
    public static final String FLAG_A = "a";
    public static final String FLAG_E = "e";
    public static final String SEPARATOR_COMMA = ",";
    
    
    /**
     * Plain integer limits; the two values are independent of each other.
     */
    public static final int LIMIT_50 = 50;
    public static final int LIMIT_20 = 20;
    
    /**
     * Kept as strings so the leading zero survives: CODE_00 is "00", which differs from VALUE_ZERO
     * "0".
     */
    public static final String CODE_00 = "00";
    public static final String FLAG_Q = "q";
    public static final String CODE_99 = "99";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";
    public static final String CODE_14 = "14";
    public static final String CODE_15 = "15";
    public static final String CODE_16 = "16";
    public static final String CODE_31 = "31";
    public static final String CODE_40 = "40";
    public static final String CODE_41 = "41";
    public static final String CODE_42 = "42";
    public static final String CODE_43 = "43";
    public static final String FLAG_F = "f";
    public static final String FLAG_G = "g";
    public static final String FLAG_C = "c";
    public static final String FLAG_S = "s";
    public static final String TYPE_UNKNOWN = "unknown";
    
    // keys
    public static final String[] BARCODE_KEYS = new String[] {
            "i25",
            "qr",
            "qm",
            "dm",
            "ean13",
            "ean8",
            "upce",
            "code39",
            "code128",
            "upca",
            "ean2",
            "ean5"
    };
    
    /**
     * Same length and order as BARCODE_KEYS, twelve entries each, so a key and its display name
     * share an index: index 0 pairs "i25" with "Interleaved_2-of-5", and index 1 pairs "qr" with
     * "QR_CODE".
     */
    public static final String[] BARCODE_DISPLAY_NAMES = new String[] {
    	"Interleaved_2-of-5", 
    	"QR_CODE",
    	"QUICK_CODE",
    	"DATA_MATRIX",
        "EAN_13", 
        "EAN_8", 
        "UPC_E", 
        "CODE_39", 
        "CODE_128", 
        "UPC_A", 
        "EAN_2", 
        "EAN_5"
    };
    
    /**
     * Each of these equals one entry of BARCODE_KEYS, for example BARCODE_QR is BARCODE_KEYS[1];
     * equals comparisons work, but the array order differs from the order declared here.
     */
    public static final String BARCODE_QR = "qr";
    public static final String BARCODE_QUICK = "qm";
    public static final String BARCODE_DATA_MATRIX = "dm";
    
    public static final String BARCODE_EAN13 = "ean13";
    public static final String BARCODE_EAN8 = "ean8";
    public static final String BARCODE_UPCE = "upce";
    public static final String BARCODE_CODE39 = "code39";
    public static final String BARCODE_CODE128 = "code128";
    public static final String BARCODE_UPCA = "upca";
    public static final String BARCODE_I25 = "i25";
    public static final String BARCODE_EAN2 = "ean2";
    public static final String BARCODE_EAN5 = "ean5";
    
    /**
     * Codes 0 to 7 complete the 8 to 11 declared at the top, giving consecutive types 0 to 11.
     */
    public static final int CODE_TYPE_0 = 0;
    public static final int CODE_TYPE_1 = 1;
    public static final int CODE_TYPE_2 = 2;
    public static final int CODE_TYPE_3 = 3;
    public static final int CODE_TYPE_4 = 4;
    public static final int CODE_TYPE_5 = 5;
    public static final int CODE_TYPE_6 = 6;
    public static final int CODE_TYPE_7 = 7;
    
}
