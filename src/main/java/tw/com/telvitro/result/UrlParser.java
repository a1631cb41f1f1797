package tw.com.telvitro.result;

import java.util.Vector;

public final class UrlParser extends ResultParser
{
    protected static final UrlResult parseUrl(String rawText)
    {
        String[] ftpTokens;
        String[] wwwTokens;
        boolean hasToken;
        boolean hasTokenWWW;
        boolean beginsWithAndroidMarket;
        UrlResult result;

        // These token lists are used only in the qualifying test, so that text which does not
        // start with a link prefix can still be accepted.
        ftpTokens = extractTokens("http", rawText, true);
        wwwTokens = extractTokens("www.", rawText, true);
        hasToken = startsWithIgnoreCase("http", rawText);
        hasTokenWWW = startsWithIgnoreCase("www.", rawText);
        beginsWithAndroidMarket = startsWithIgnoreCase("market://", rawText);

        int size;
        if (rawText == null ||
                (!hasToken && !hasTokenWWW && !beginsWithAndroidMarket
                        && ftpTokens.length <= 0 && wwwTokens.length <= 0))
        {
            result =  null;
        }
        else
        {


            String[] tmpPhones;

            String[] tmpUrls;
            String[] tmpEmails;

            String rawPlain;
            String[] rawTokens;
            Vector emails;
            Vector urls;
            Vector phones;

            String tmpNum;
            // Each token is tested in a fixed order: e-mail first, then link prefixes (including
            // "ftp"), then "TEL:", and anything else non-empty counts as plain text. A token that
            // isEmail accepts is therefore never taken as a link.
            rawTokens = splitWhitespace(rawText);
            emails = new Vector();
            urls = new Vector();
            phones = new Vector();

            rawPlain = "";
            for (int t = 0; t < rawTokens.length; t++)
            {
                if (isEmail(rawTokens[t]))
                {
                    emails.addElement(rawTokens[t]);
                }
                else if (startsWithIgnoreCase("http", rawTokens[t]) ||
                        startsWithIgnoreCase("www.", rawTokens[t]) ||
                        startsWithIgnoreCase("market://", rawTokens[t]) ||
                        startsWithIgnoreCase("ftp", rawTokens[t]))
                {
                    urls.addElement(rawTokens[t]);
                }
                else if (startsWithIgnoreCase("TEL:", rawTokens[t]))
                {
                    phones.addElement(rawTokens[t]);
                }
                else if (rawTokens[t].length() > 0)
                {
                    // Leftover words are rejoined with single spaces, so "foo   bar" ends up as
                    // "foo bar".
                    rawPlain += (rawPlain.length() > 0 ? " " : "") + rawTokens[t];
                }
            }
            size = emails.size();
            tmpEmails = new String[size];
            for (int i = 0; i < tmpEmails.length; i++)
            {
                tmpEmails[i] = (String) emails.elementAt(i);
            }

            size = urls.size();
            tmpUrls = new String[size];
            for (int i = 0; i < tmpUrls.length; i++)
            {
                tmpUrls[i] = (String) urls.elementAt(i);
            }

            size = phones.size();
            tmpPhones = new String[size];
            for (int i = 0; i < tmpPhones.length; i++)
            {
                tmpNum = (String) phones.elementAt(i);
                // Drops the four-character "TEL:" prefix that the token still carries, so
                // "TEL:0912" yields "0912".
                tmpNum = tmpNum.substring(4);
                tmpPhones[i] = tmpNum;
            }

            result = new UrlResult(tmpUrls, tmpPhones, tmpEmails, rawPlain);
        }
        return result;
    }
}
