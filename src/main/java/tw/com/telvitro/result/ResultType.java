/*
 * Type-safe result kinds. The private constructor means only these constants exist, so results can
 * be compared by identity and toString yields each one's label. CONTACT and PLAIN_TEXT are not new
 * kinds but second names for existing instances.
 */
package tw.com.telvitro.result;

/**
 * <p>
 * All known result types.
 * </p>
 * 
 */
public final class ResultType
{

    /**
     * The label is ADDRESSBOOK, with no underscore, so toString does not match the field name.
     */
    public static final ResultType ADDRESS_BOOK = new ResultType(
            "ADDRESSBOOK");

    public static final ResultType MECARD = new ResultType("MECARD");

    public static final ResultType VCARD = new ResultType("VCARD");

    public static final ResultType MEMORY = new ResultType("MEMORY");

    public static final ResultType EMAIL = new ResultType("EMAIL");

    public static final ResultType HTTP = new ResultType("HTTP");

    public static final ResultType TEXT = new ResultType("TEXT");

    public static final ResultType BOOKMARK = new ResultType("BOOKMARK");

    public static final ResultType GEO = new ResultType("GEO");

    public static final ResultType TEL = new ResultType("TEL");

    public static final ResultType SMS = new ResultType("SMS");

    public static final ResultType MMS = new ResultType("MMS");

    public static final ResultType STRUCTURED_APPEND = new ResultType(
            "STRUCTURED_APPEND");

    public static final ResultType ENCRYPTION = new ResultType("ENCRYPTION");

    public static final ResultType PARTIAL_ENCRYPT = new ResultType(
            "PARTIAL_ENCRYPT");

    public static final ResultType CMCC_CARD = new ResultType("CMCC_CARD");

    public static final ResultType CMCC_PHONE = new ResultType("CMCC_PHONE");

    public static final ResultType CMCC_TEXT = new ResultType("CMCC_TEXT");

    public static final ResultType TW_EINVOICE = new ResultType("TW_EINVOICE");

    public static final ResultType ISBN = new ResultType("ISBN");

    public static final ResultType CALENDAR = new ResultType("CALENDAR");

    public static final ResultType PRODUCT = new ResultType("PRODUCT");

    public static final ResultType WIFI = new ResultType("WIFI");

    /** The names the result screen uses for VCARD and CMCC_TEXT. */
    public static final ResultType CONTACT = VCARD;

    /**
     * Like CONTACT with VCARD, this is the same instance as CMCC_TEXT, so == matches CMCC_TEXT and
     * toString returns "CMCC_TEXT".
     */
    public static final ResultType PLAIN_TEXT = CMCC_TEXT;

    private final String value;

    private ResultType(String value)
    {
        this.value = value;
    }

    /**
     * Returns the label given at construction, which differs from the field name for ADDRESS_BOOK
     * and for the two aliases.
     */
    public final String toString()
    {
        return value;
    }

}
