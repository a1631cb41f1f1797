/*
 * Parses either a geo: text or a single BEGIN:VCARD…END:VCARD block into a ContactResult2. For a
 * vCard, parseVCard calls findProperty once per property name. findProperty scans the text for
 * lines starting with that name, reads the parameters and the value including continuation lines,
 * decodes quoted-printable or unfolds, and returns a map from each value to its parameter text.
 * parseVCard then sorts those values into phone, address, e-mail and other fields by searching the
 * parameter text for type words. decodeQuotedPrintable relies on hexDigitValue and flushBytes to
 * turn =XX escapes into bytes, and bytes into characters in the declared charset.
 */
package tw.com.telvitro.result;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public final class VCardParser extends ResultParser
{
    private static final String PROPERTY_N = "N";
    private static final String PROPERTY_FN = "FN";
    private static final String PROPERTY_TEL = "TEL";
    private static final String PROPERTY_ADR = "ADR";
    private static final String PROPERTY_ORG = "ORG";
    private static final String PROPERTY_TITLE = "TITLE";
    private static final String PROPERTY_EMAIL = "EMAIL";
    private static final String PROPERTY_URL = "URL";
    private static final String PROPERTY_NOTE = "NOTE";
    private static final String PROPERTY_BDAY = "BDAY";
    private static final String PROPERTY_GEO = "GEO";
    private static final String TYPE_CELL = "CELL";
    private static final String TYPE_FAX = "FAX";
    private static final String TYPE_HOME = "HOME";
    private static final String TYPE_WORK = "WORK";
    private static final String TYPE_ISDN = "ISDN";
    private static final String TYPE_IM = "IM";

    /**
     * Maps one hex digit of either case to 0–15, so 'b' gives 11. Any other character throws,
     * which decodeQuotedPrintable catches in order to skip a bad escape.
     */
    private static int hexDigitValue(char c)
    {
        if ((c >= '0') && (c <= '9'))
        {
            return c - '0';
        }

        if ((c >= 'A') && (c <= 'F'))
        {
            return 10 + (c - 'A');
        }

        if ((c >= 'a') && (c <= 'f'))
        {
            return 10 + (c - 'a');
        }

        throw new IllegalArgumentException();
    }

    /**
     * Returns null for null input, for a geo: text without a comma, and for text that is neither
     * geo: nor a vCard whose end is END:VCARD, optionally followed by one line ending.
     */
    protected static final ContactResult2 parseVCard(String rawText)
    {
        if (rawText == null)
        {
            return null;
        }

        if (!(rawText.startsWith("geo:") ||
                (rawText.startsWith("BEGIN:VCARD") &&
                        (rawText.endsWith("END:VCARD") ||
                                rawText.endsWith("END:VCARD\r\n") ||
                                rawText.endsWith("END:VCARD\n") ||
                                rawText.endsWith("END:VCARD\r")))))
        {
            return null;
        }

        String strFirstName = null;
        String strLastName = null;
        String strPhoneMobile = null;
        String strPhoneHome = null;
        String strPhoneWork = null;
        String strPhoneWorkFax = null;
        String strPhoneFax = null;
        String strPhoneIsdn = null;
        FieldJoiner homeAdress = null;
        FieldJoiner stragiWorkAddress = null;
        String strOrganization = null;
        String strDepartment = null;
        String strJobTitle = null;
        String strURL = null;
        String strInstantMessenger = null;
        String strNote = null;
        Calendar cal = null;
        String strLatitude = null;
        String strLongitude = null;
        ContactResult2 parseResult = null;
        if (rawText.startsWith("geo:"))
        {
            String strName = "Unknown Location";
            if (rawText.indexOf(",") < 0)
            {
                return null;
            }
            // For "geo:25.0,121.5?q=Office", the text after the comma is "121.5?q=Office". The
            // name becomes "Office" (everything after the first '='), strLatitude becomes "121.5"
            // and strLongitude becomes "25.0". Without a '?' the default name is kept.
            String strNumbers = rawText.substring(rawText.indexOf(",") + 1);
            if (strNumbers.indexOf("?") > 0)
            {
                strName = strNumbers.substring(strNumbers.indexOf("=") + 1);
                strNumbers = strNumbers.substring(0, strNumbers.indexOf("?"));
            }

            strLatitude = strNumbers;

            strNumbers = rawText.substring(rawText.indexOf(":") + 1, rawText.indexOf(","));
            strLongitude = strNumbers;

            parseResult = new ContactResult2(strName, null,
                    null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, strLatitude, strLongitude);
        }
        else
        {
            String strVCardKey = null;
            // FN takes priority: the structured N property is read only when no FN value was
            // found. The whole FN value goes into the first name and the last name stays null.
            // With several values, the one kept is the last that the HashMap iterator yields, and
            // that order is not defined; the same holds for TITLE, URL and NOTE below.
            Map resultMap = findProperty(PROPERTY_FN, rawText, true);
            if (resultMap != null)
            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {

                    strVCardKey = (String) strVCardIter.next();
                    strFirstName = strVCardKey;
                }
            }
            else
            {
                resultMap = findProperty(PROPERTY_N, rawText, true);
                if (resultMap != null)
                {
                    for (Iterator strvCardIter = resultMap.keySet().iterator(); strvCardIter.hasNext(); )
                    {
                        strVCardKey = (String) strvCardIter.next();
                        String[] strName = new String[5];
                        int temp1 = 0;
                        int temp2 = 0;
                        int semicolon;
                        // Splits at most four semicolons and leaves the rest in the next slot. For
                        // "Doe;John;Q;Dr;Jr" the slots are Doe, John, Q, Dr, Jr, so the last name
                        // is "Doe" and the first name is "John"; a value with no ';' fills only
                        // the last name.
                        while (temp2 < 4 && (semicolon = strVCardKey.indexOf(';', temp1)) >= 0)
                        {
                            strName[temp2] = strVCardKey.substring(temp1, semicolon);
                            ++temp2;
                            temp1 = semicolon + 1;
                        }

                        strName[temp2] = strVCardKey.substring(temp1);

                        strLastName = strName[0];
                        strFirstName = strName[1];
                    }
                }
            }
            resultMap = findProperty(PROPERTY_TEL, rawText, true);

            if (resultMap != null)

            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strVCardKey = (String) strVCardIter.next();
                    String strType = (String) resultMap.get(strVCardKey);
                    // Type words are found as substrings of the raw parameter text, so
                    // "TYPE=CELL,HOME" and "CELL;HOME" both match. A CELL number that also says
                    // HOME or WORK is stored as a home or work phone, not as the mobile phone.
                    if (strType.indexOf(TYPE_CELL) >= 0)
                    {
                        if (strType.indexOf(TYPE_HOME) >= 0)
                        {
                            strPhoneHome = strVCardKey;
                        }
                        else if (strType.indexOf(TYPE_WORK) >= 0)
                        {
                            strPhoneWork = strVCardKey;
                        }
                        else
                        {

                            strPhoneMobile = strVCardKey;

                        }
                    }
                    else if (strType.indexOf(TYPE_FAX) >= 0)
                    {
                        if (strType.indexOf(TYPE_WORK) >= 0)
                        {
                            strPhoneWorkFax = strVCardKey;
                        }
                        else
                        {
                            strPhoneFax = strVCardKey;
                        }
                    }
                    else if (strType.indexOf(TYPE_ISDN) >= 0)
                    {
                        if (strType.indexOf(TYPE_HOME) >= 0)
                        {
                            strPhoneIsdn = strVCardKey;
                            strPhoneHome = strVCardKey;
                        }
                        else if (strType.indexOf(TYPE_WORK) >= 0)
                        {
                            strPhoneIsdn = strVCardKey;
                            strPhoneWork = strVCardKey;
                        }
                        else if (strType.indexOf(TYPE_FAX) >= 0)
                        {
                            strPhoneIsdn = strVCardKey;
                            strPhoneWorkFax = strVCardKey;
                        }
                        else
                        {
                            strPhoneIsdn = strVCardKey;
                            strPhoneMobile = strVCardKey;
                        }
                    }
                    else if (strType.indexOf(TYPE_WORK) >= 0)
                    {
                        strPhoneWork = strVCardKey;
                    }
                    else if (strType.indexOf(TYPE_HOME) >= 0)
                    {
                        strPhoneHome = strVCardKey;
                    }
                    else
                    {
                        strPhoneMobile = strVCardKey;
                    }
                }
            }
            resultMap = findProperty(PROPERTY_ADR, rawText, true);

            if (resultMap != null)

            {
                String strPOB = null;
                String strExtension = null;
                String strStreet = null;
                String strLocality = null;
                String strRegion = null;
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {

                    strVCardKey = (String) strVCardIter.next();
                    String strType = (String) resultMap.get(strVCardKey);
                    // Components are taken by position into box, extension, street, locality and
                    // region. Parts after the fifth are ignored.
                    String[] strAddress = split2(strVCardKey, ";");
                    for (int temp = 0; temp < strAddress.length; temp++)
                    {
                        switch (temp)
                        {


                            case 0:
                                strPOB = strAddress[0];
                                break;

                            case 1:
                                strExtension = strAddress[1];
                                break;

                            case 2:
                                strStreet = strAddress[2];
                                break;

                            case 3:
                                strLocality = strAddress[3];
                                break;

                            case 4:
                                strRegion = strAddress[4];
                                break;

                        }
                    }

                    // Any address whose parameter text lacks HOME, including one with no type at
                    // all, is stored as the work address.
                    if (strType.indexOf(TYPE_HOME) >= 0)
                    {
                        homeAdress = new FieldJoiner(strPOB, strExtension,
                                strStreet, strLocality, strRegion, null, null);
                    }
                    else
                    {
                        stragiWorkAddress = new FieldJoiner(strPOB, strExtension,
                                strStreet, strLocality, strRegion, null,
                                null);
                    }
                }
            }

            resultMap = findProperty(PROPERTY_ORG, rawText, true);

            if (resultMap != null)

            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strVCardKey = (String) strVCardIter.next();
                    // Splits only at the first ';': "Acme;Sales;East" gives organization "Acme"
                    // and department "Sales;East".
                    if (strVCardKey.indexOf(";") >= 0)
                    {
                        strOrganization = strVCardKey.substring(0, strVCardKey.indexOf(";"));
                        strDepartment = strVCardKey.substring(strVCardKey.indexOf(";") + 1);
                    }
                    else
                    {

                        strOrganization = strVCardKey;

                    }
                }
            }

            resultMap = findProperty(PROPERTY_TITLE, rawText, true);

            if (resultMap != null)
            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strJobTitle = (String) strVCardIter.next();
                }
            }

            resultMap = findProperty(PROPERTY_EMAIL, rawText, true);

            String[] strEmails = null;
            if (resultMap != null && !resultMap.isEmpty())

            {
                // The array is sized for every value found and trimmed afterwards, because entries
                // marked IM are routed to the messenger field instead.
                strEmails = new String[resultMap.size()];
                int index = 0;
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strVCardKey = (String) strVCardIter.next();
                    String strType = (String) resultMap.get(strVCardKey);
                    // "IM" must occur after position 0 of the parameter text; "TYPE=IM" qualifies.
                    if (strType.indexOf("IM") > 0)
                    {
                        strInstantMessenger = strVCardKey;
                    }
                    else
                    {
                        strEmails[index] = strVCardKey;
                        index++;
                    }
                }
                // Trims the array to the filled entries; if every entry was IM, the array becomes
                // null rather than empty.
                if (index < strEmails.length)
                {
                    strEmails = index == 0 ? null : Arrays.copyOf(strEmails, index);
                }
            }

            resultMap = findProperty(PROPERTY_URL, rawText, true);

            if (resultMap != null)
            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strURL = (String) strVCardIter.next();
                }
            }

            resultMap = findProperty(PROPERTY_NOTE, rawText, true);

            if (resultMap != null)
            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {
                    strNote = (String) strVCardIter.next();
                }
            }

            resultMap = findProperty(PROPERTY_BDAY, rawText, true);

            if (resultMap != null)

            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {

                    strVCardKey = (String) strVCardIter.next();
                    // Only the eight-digit year-month-day form is read: "19800215" gives month 1
                    // (February, zero-based), day 15 and year 1980. Other lengths, such as
                    // "1980-02-15", are ignored. The time-of-day fields keep their getInstance
                    // values.
                    if (strVCardKey.length() == 8)
                    {
                        cal = Calendar.getInstance();
                        try
                        {
                            cal.set(Calendar.MONTH, Integer.parseInt(strVCardKey.substring(4, 6)) - 1);
                            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strVCardKey.substring(6, 8)));
                            cal.set(Calendar.YEAR, Integer.parseInt(strVCardKey.substring(0, 4)));
                        }
                        catch (NumberFormatException e)
                        {
                            // a value that is not numeric is dropped
                            cal = null;
                        }
                    }


                }

            }

            resultMap = findProperty(PROPERTY_GEO, rawText, true);

            if (resultMap != null)

            {
                for (Iterator strVCardIter = resultMap.keySet().iterator(); strVCardIter.hasNext(); )
                {

                    strVCardKey = (String) strVCardIter.next();
                    int len;
                    // GEO is read as "lat;lon" into the same slots the geo: branch uses: the
                    // latitude goes to strLongitude, which every reader takes as the first value.
                    // A value without ';', or one starting with it, is skipped.
                    if ((len = strVCardKey.indexOf(";")) > 0)
                    {
                        strLongitude = strVCardKey.substring(0, len);
                        strLatitude = strVCardKey.substring(len + 1);
                    }
                }
            }
            // Fields that found no value stay null and reach ContactResult2 as null.
            parseResult = new ContactResult2(strFirstName, strLastName,
                    strPhoneMobile, strPhoneHome, strPhoneWork, strPhoneWorkFax,
                    strPhoneFax, strPhoneIsdn, homeAdress, stragiWorkAddress, strOrganization, strDepartment,
                    strJobTitle, strURL, strEmails, strInstantMessenger, strNote, cal, strLatitude,
                    strLongitude);
        }

        return parseResult;
    }

    /**
     * Converts the collected bytes into text and appends it. The given charset is used, or the
     * platform default when no charset is named or the name is unsupported. The buffer is then
     * reset so the next run of escapes starts empty; an empty buffer appends nothing.
     */
    private static void flushBytes(ByteArrayOutputStream byas, String charset, StringBuffer sb)
    {
        if (byas.size() > 0)
        {
            byte[] bytes;
            String str;
            bytes = byas.toByteArray();
            if (charset == null)
            {
                str = new String(bytes);
            }
            else
            {
                try
                {
                    str = new String(bytes, charset);
                }
                catch (UnsupportedEncodingException uee)
                {
                    str = new String(bytes);
                }
            }

            byas.reset();
            sb.append(str);
        }
    }

    private static String[] toStringArray(Vector strings)
    {
        int size = strings.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++)
        {
            result[i] = (String) strings.elementAt(i);
        }
        return result;
    }

    /**
     * Collects every value of one property into a map from value to parameter text. For
     * "TEL;TYPE=CELL:0912" plus a line break, the entry is "0912" mapped to "TYPE=CELL". setflag
     * is not read. Returns null instead of an empty map, so callers only need a null check.
     */
    private static Map findProperty(String find, String rawText, boolean setflag)
    {
        Map Results = null;
        int index = 0;
        int temp = 0;
        int len = rawText.length();
        while (index < len)
        {
            int tempIndex;
            int fin1;
            boolean quotedPrintable;
            String strEncode, strEproc;

            if ((tempIndex = rawText.indexOf(find, index)) < 0)
                break;
            // A match counts only at the very start of the text or right after '\n', so the name
            // appearing inside another line's value is skipped.
            if (tempIndex > 0 && rawText.charAt(tempIndex - 1) != '\n')
            {
                index = tempIndex + 1;
            }
            else
            {

                index = tempIndex + find.length();
                // The name must be followed directly by ':' or ';', which stops "N" from matching
                // the start of "NOTE".
                if ((rawText.charAt(index) == ':') || (rawText.charAt(index) == ';'))
                {
                    fin1 = index;
                    while (rawText.charAt(fin1) != ':')
                    {
                        fin1++;
                    }

                    quotedPrintable = false;
                    strEncode = null;
                    if (fin1 > index)
                    {
                        strEproc = rawText.substring(index + 1, fin1);
                        // Each ';' or ':' closes one parameter. ENCODING=QUOTED-PRINTABLE and
                        // CHARSET=… are recognized without regard to case, and every other
                        // parameter is ignored but remains in strEproc.
                        for (int t = index + 1; t <= fin1; t++)
                        {
                            if (rawText.charAt(t) == ';' || rawText.charAt(t) == ':')
                            {
                                ++index;
                                String collectTmp = rawText.substring(index, t);
                                int u = collectTmp.indexOf('=');
                                if (u >= 0)
                                {
                                    String collect = collectTmp.substring(0, u);
                                    String collects = collectTmp.substring(u + 1);
                                    if (collect.equalsIgnoreCase("ENCODING"))
                                    {
                                        if (collects.equalsIgnoreCase("QUOTED-PRINTABLE"))
                                        {
                                            quotedPrintable = true;
                                        }
                                    }
                                    else if (collect.equalsIgnoreCase("CHARSET"))
                                    {
                                        strEncode = collects;
                                    }
                                }
                                index = t;
                            }
                        }
                    }
                    else
                    {
                        strEproc = "";
                    }
                    temp = fin1;
                    int end = temp + 1;
                    // A line break followed by a space or tab is a folded line, so the scan
                    // continues past it. In quoted-printable mode, a line ending in '=' (or '='
                    // and '\r') also continues. Any other line break ends the value.
                    while ((temp = rawText.indexOf('\n', temp)) >= 0)
                    {
                        if (temp >= rawText.length() - 1 ||
                                (rawText.charAt(temp + 1) != ' ' && rawText.charAt(temp + 1) != '\t'))
                        {
                            if (!quotedPrintable)
                            {
                                break;
                            }

                            if (rawText.charAt(temp - 1) == '=' || rawText.charAt(temp - 2) == '=')
                            {
                                ++temp;
                            }
                            else
                            {

                                break;
                            }

                        }
                        else
                        {

                            temp += 2;
                        }

                    }

                    // When no line break follows the value, the scan stops and that value is not
                    // stored.
                    if (temp < 0)
                    {
                        index = len;
                    }
                    else if (temp > end)
                    {
                        if (Results == null)
                        {
                            Results = new HashMap();
                        }

                        // Drops the '\r' of a CRLF ending so it does not become part of the value.
                        if (rawText.charAt(temp - 1) == '\r')
                        {
                            --temp;
                        }

                        String value = rawText.substring(end, temp).trim();
                        if (quotedPrintable)
                        {
                            value = decodeQuotedPrintable(value, strEncode);
                        }
                        else
                        {

                            value = unfoldLines(value);
                        }
                        // Blank values are dropped, and equal values collapse into one key that
                        // keeps the last parameter text.
                        if (!value.trim().equals(""))
                        {
                            Results.put(value, strEproc);
                        }
                        index = temp + 1;
                    }
                    else
                    {
                        index = temp + 1;
                    }

                }
            }
        }
        return Results == null || Results.isEmpty() ? null : Results;
    }

    /**
     * Removes CR and LF, turns each valid =XX into one byte and collects consecutive bytes so that
     * a multi-byte character is decoded in one piece with the given charset. The bytes are flushed
     * before the next plain character to keep the order.
     */
    private static String decodeQuotedPrintable(String value, String encode)
    {
        int length = value.length();
        StringBuffer result = new StringBuffer(length);
        ByteArrayOutputStream fragmentBuffer = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\r':
                case '\n':
                    break;
                case '=':
                    // Two characters must follow the '='; an '=' in the last two positions is
                    // dropped, and the characters after it are kept as plain text.
                    if (i < length - 2)
                    {
                        char nc = value.charAt(i + 1);
                        if (nc != '\r' && nc != '\n')
                        {
                            char nnc = value.charAt(i + 2);
                            try
                            {
                                int maybeBits = (hexDigitValue(nc) << 4) + hexDigitValue(nnc);
                                fragmentBuffer.write(maybeBits);
                            }
                            catch (IllegalArgumentException e)
                            {
                            }
                            // Skips both characters even when they are not hex, so an escape such
                            // as "=ZZ" disappears from the output.
                            i += 2;
                        }
                    }
                    break;
                default:
                    flushBytes(fragmentBuffer, encode, result);
                    result.append(c);
            }
        }
        flushBytes(fragmentBuffer, encode, result);
        return result.toString();
    }

    /**
     * Removes CR, LF and the one character after each LF, which is the space or tab that marks a
     * folded line; "ab\r\n c" becomes "abc".
     */
    private static String unfoldLines(String value)
    {
        int length = value.length();
        StringBuffer result = new StringBuffer(length);
        boolean wasLineBreak = false;
        for (int i = 0; i < length; i++)
        {
            if (wasLineBreak)
            {
                wasLineBreak = false;
            }
            else
            {
                char c = value.charAt(i);
                switch (c)
                {
                    case '\n':
                        wasLineBreak = true;
                        break;
                    case '\r':
                        wasLineBreak = false;
                        break;
                    default:
                        result.append(c);
                        wasLineBreak = false;
                }
            }
        }
        return result.toString();
    }
}
