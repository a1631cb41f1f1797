/*
 * Reads a text starting with "WIFI:" (case-insensitive) into a WifiResult holding network name,
 * password and encryption type. The part after the prefix is split at unescaped ';' characters,
 * and each token is matched by its key. Any other text yields null.
 */
package tw.com.telvitro.result;

public final class WifiParser extends ResultParser
{
    static Result parseWifi(String rawText)
    {
        WifiResult wiFiResult = null;
        String wifiTmp = "";

        if (rawText == null || !startsWithIgnoreCase("WIFI:", rawText))
        {
            return wiFiResult;
        }

        if (startsWithIgnoreCase("WIFI:", rawText))
        {
            wifiTmp = rawText.substring(5);
        }

        // Empty tokens from the closing ";;" match no key and are ignored.
        String[] rawTokens = splitWifiTokens(wifiTmp);

        String ssid = "";
        String password = "";
        String encryptionType = "";

        // Keys are matched without regard to case, a repeated key keeps its last value, unknown
        // keys are ignored, and a missing key leaves "". "S:Home;T:WPA;P:pw;;" gives Home, pw and
        // WPA.
        for (int i = 0; i < rawTokens.length; i++)
        {
            if (startsWithIgnoreCase("S:", rawTokens[i]))
            {
                ssid = rawTokens[i].substring(2);
            }
            else if (startsWithIgnoreCase("T:", rawTokens[i]))
            {
                encryptionType = rawTokens[i].substring(2);
            }
            else if (startsWithIgnoreCase("P:", rawTokens[i]))
            {
                password = rawTokens[i].substring(2);
            }
        }

        wiFiResult = new tw.com.telvitro.result.WifiResult(rawText, ssid, password, encryptionType);

        return wiFiResult;
    }

    /**
     * A backslash makes the next character literal, so "P:a\;b" stays one token with value "a;b".
     * Text without any ';' comes back as a single token.
     */
    private static String[] splitWifiTokens(String text)
    {
        java.util.List<String> tokens = new java.util.ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // A backslash as the very last character has nothing to escape and is kept as is.
            if (c == '\\' && i + 1 < text.length())
            {
                current.append(text.charAt(++i));
            }
            else if (c == ';')
            {
                tokens.add(current.toString());
                current.setLength(0);
            }
            else
            {
                current.append(c);
            }
        }
        tokens.add(current.toString());
        return tokens.toArray(new String[tokens.size()]);
    }
}
