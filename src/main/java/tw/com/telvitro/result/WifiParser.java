package tw.com.telvitro.result;

public final class WifiParser extends ResultParser
{
    static String wifiTmp = "";

    /**
     * Reads "WIFI:S:name;T:WPA;P:pass;;" into ssid, type and password. Keys match
     * case-insensitively, and a repeated key keeps its last value.
     */
    static Result parseWifi(String rawText)
    {
        WifiResult wiFiResult = null;

        if (rawText == null || !startsWithIgnoreCase("WIFI:", rawText))
        {
            return wiFiResult;
        }

        if (startsWithIgnoreCase("WIFI:", rawText))
        {
            wifiTmp = rawText.substring(5);
        }

        // String.split drops trailing empty strings, so the closing ";;" adds no tokens.
        String[] rawTokens = wifiTmp.split(";");

        String ssid = "";
        String password = "";
        String encryptionType = "";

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
}
