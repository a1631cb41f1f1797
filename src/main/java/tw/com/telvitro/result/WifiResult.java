/*
 * Holds the network name, password and encryption type that WifiParser read, together with the
 * original text. encode writes the three fields as tagged entries separated by ten '#' characters.
 * The title comes from a fixed string resource, and there is no headline text.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class WifiResult extends Result
{

    private String ssid;
    private String password;
    private String encryptionType;
    private String rawText;


    protected WifiResult(String rawText, String ssid,
                                String password, String encryptionType)
    {
        super(ResultType.WIFI);
        this.rawText = rawText;
        this.ssid = ssid;
        this.password = password;
        this.encryptionType = encryptionType;
    }

    private String getRawText()
    {
        return rawText;
    }

    public final String getSsid()
    {
        return ssid;
    }

    public final String getPassword()
    {
        return password;
    }

    public final String getEncryptionType()
    {
        return encryptionType;
    }

    @Override
    public final String encode()
    {
        // All three entries are always written, in this order, even when a value is empty, with no
        // space after the ';'.
        String strResult = "";
        strResult += "2131231096;" + ssid + "##########";
        strResult += "2131231095;" + password + "##########";
        strResult += "2131231091;" + encryptionType + "##########";

        return strResult;
    }

    @Override
    public final int getTitleResId()
    {

        return R.string.create_wifi;
    }

    @Override
    public final String getText()
    {
        // Always null: no headline text is offered for a network entry.
        return null;
    }
}
