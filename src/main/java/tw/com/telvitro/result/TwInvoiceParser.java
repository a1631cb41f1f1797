package tw.com.telvitro.result;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TwInvoiceParser extends ResultParser {

    /**
     * <p>
     * Only parsed when the default language is Chinese.
     */
    protected static final TwInvoiceResult parse(String rawText) {
        // Line breaks are removed before the length check, so a code split across lines still has
        // a length of 77 or 19.
        rawText = rawText.replace("\r", "");
        rawText = rawText.replace("\n", "");

        TwInvoiceResult einvoiceResult = null;

        // Taiwan e-invoice barcode length is 19 (old format) or 77 (new format)
        if ( rawText == null ||
                !(rawText.length() == 19 || rawText.length() == 77) )

             return null;


        // Other languages get null here, and ResultParser.parse then falls back to ContactParser.
        String currentLocale= Locale.getDefault().getLanguage().toLowerCase();


        // Only Chinese supported
        if ( !(currentLocale.equals("tw") || currentLocale.equals("zh")) ) {
            return null;
        }

        // Any exception gives null instead of a partly filled result.
        try {
            if ( rawText.length() == 77){
                /*********************************************************
                 ** start parsing barcode with the pattern as follows:
                 ** ([A-Za-z]{2})([0-9]{8}) => invoice number
                 ** ([0-9]{3})([0-9]{2})([0-9]{2}) => ROC year, month, day
                 ** ([0-9]{4}) => random number
                 ** (.{32})([A-Za-z0-9+/=]{24}) => further data
                 *********************************************************/
                Pattern p2 = Pattern.compile("^([A-Za-z]{2})([0-9]{8})([0-9]{3})" +
                                             "([0-9]{2})([0-9]{2})([0-9]{4})" +
                                             "(.{32})([A-Za-z0-9+/=]{24})$", Pattern.CASE_INSENSITIVE);
                // The group widths add up to 77 (2+8+3+2+2+4+32+24), so only an exact full match
                // can succeed.
                Matcher m2 = p2.matcher(rawText.trim());

                String number = null,
                       period = null,
                       periodCode = null,
                       date = null,
                       randomCode = null;

                // The pattern is anchored, so the loop runs at most once. Without a match, number
                // stays null and no result is built.
                while (m2.find()){
                    number = m2.group(1) + "-" + m2.group(2);

                    //transform ROC year to Gregorian year (e.g. ROC 93 => 2004)
                    int gYear = 1911 + Integer.parseInt(m2.group(3));
                    String sGYear = String.valueOf(gYear);

                    int rOCPrintMonth;

                    //if m2.group(4) is odd number, the real invoice term is (m2.group(4)+1)
                    if ( (Integer.parseInt(m2.group(4 ))%2 ) == 1)
                        rOCPrintMonth = Integer.parseInt(m2.group(4))+1;
                    else
                        rOCPrintMonth = Integer.parseInt(m2.group(4));

                    //if rOCPrintMonth is a single-digit number, prepend a '0'
                    if (rOCPrintMonth < 10 ){
                        // Each term covers two months and ends on an even month. Month 01 or 02 in
                        // ROC year 093 gives "2004/01-02" and period code "09302".
                        period = sGYear + "/0" + String.valueOf(rOCPrintMonth-1) + "-0" + String.valueOf(rOCPrintMonth);
                        periodCode = m2.group(3) + "0" + String.valueOf(rOCPrintMonth);
                    } else if (rOCPrintMonth == 10) {
                        // Month 09 or 10 gives "09-10"; only the 9 needs a leading zero.
                        period = sGYear + "/09-10";
                        periodCode = m2.group(3) + String.valueOf(rOCPrintMonth);
                    } else {
                        // Month 11 or 12 gives "2004/11-12" and period code "09312".
                        period = sGYear + "/" + String.valueOf(rOCPrintMonth-1) + "-" + String.valueOf(rOCPrintMonth);
                        periodCode = m2.group(3) + String.valueOf(rOCPrintMonth);
                    }
                    // Gregorian year with the month and day digits as scanned, e.g. "2004/01/15".
                    date = sGYear + "/" + m2.group(4) + "/" + m2.group(5);
                    randomCode = m2.group(6);
                }

                if( number!=null && period!=null){
                    einvoiceResult = new TwInvoiceResult(number, period, periodCode, date, randomCode, "","");
                }
            }else{ //Compatible to old format (19 characters)


                /****************************************************
                 ** start parsing barcode with the pattern as follows:
                 ** ^(1[0-9]{2})(02|04|06|08|10|12) => ROC year and the even month ending the period
                 ** ([A-Za-z]{2})([0-9]{8}) => invoice number
                 ** ([0-9]{0,4}) => random number
                 ****************************************************/
                Pattern p2 = Pattern.compile("^(1[0-9]{2})(02|04|06|08|10|12)" +     //month term
                                             "([A-Za-z]{2})([0-9]{8})" +            //invoice number
                                             "([0-9]{0,4})$", Pattern.CASE_INSENSITIVE);

                // The widths are 3+2+2+8 plus 0 to 4 digits, but only length 19 reaches this
                // point, so the random code is always four digits.
                Matcher m2  = p2.matcher(rawText.trim());

                String number = null,
                       period = null,
                       randomCode = null,
                       periodCode = null,
                       date = null;

                while (m2.find()){

                    /// time code in QR code = ROC year + ROC period
                    int rocYear = Integer.parseInt(m2.group(1))+1911;
                    // The first month is one less than the even month, padded and cut back to two
                    // digits: "02" gives "01" and "12" gives "11". "10212AB123456781234" gives
                    // period "2013/11-12", number "AB-12345678" and random code "1234".
                    String rocmonth = "0" + String.valueOf(Integer.parseInt(m2.group(2))-1);
                    period =  String.valueOf(rocYear) + "/" +
                              rocmonth.substring(rocmonth.length()-2) + "-" +
                              m2.group(2); //keep only the last two digits of the month

                    number = m2.group(3) + "-" + m2.group(4);
                    periodCode = m2.group(1) + m2.group(2);
                    date = "";
                    randomCode = m2.group(5);
                }

                if( number!=null && period!=null){
                    einvoiceResult = new TwInvoiceResult(number, period, periodCode, date, randomCode,"","");
                }
            }
        }
        catch (Exception ex) {
            return null;
        }

        return einvoiceResult;
    }
}
