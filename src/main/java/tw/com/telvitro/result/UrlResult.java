/*
 * Carries the pieces UrlParser found: link tokens, phone numbers, e-mail addresses and leftover
 * text. The first link is the headline returned by getUrl and getText, and encode writes every
 * other piece as tagged entries separated by ten '#' characters.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class UrlResult extends Result
{
    private String[] urls;
    private String plainText;
    private String[] emails;
    private String[] phones;

    private UrlResult(String[] mUrls)
    {
        super(ResultType.HTTP);
        urls = mUrls;
    }

    protected UrlResult(String[] mUrls, String[] mPhones, String[] mEmails, String mPlainText)
    {
        super(ResultType.HTTP);
        urls = mUrls;
        phones = mPhones;
        emails = mEmails;
        plainText = mPlainText;
    }

    public final String getUrl()
    {
        // Returns "" rather than null when there is no link.
        return (urls.length > 0) ? urls[0] : "";
    }

    @Override
    public final String encode()
    {
        String strResult = "";
        // Starts at index 1 because the first link is already the headline from getText; the
        // remaining links, phones and e-mails follow in that order, with no space after the ';'.
        for (int i = 1; i < urls.length; i++)
        {
            strResult += "2131231056;" + urls[i] + "##########";
        }

        for (int i = 0; i < phones.length; i++)
        {
            strResult += "2131231052;" + phones[i] + "##########";
        }

        for (int i = 0; i < emails.length; i++)
        {
            strResult += "2131231054;" + emails[i] + "##########";
        }

        // The leftover text is written only when present, as a single entry.
        if ((plainText != null) && (!plainText.equals("")))
        {
            strResult += "2131231067;" + plainText + "##########";
        }

        return strResult;
    }

    @Override
    public final int getTitleResId()
    {
        return R.string.msg_Title_Web;
    }

    @Override
    public final String getText()
    {
        // Returns null when there are no links or the first one is empty, so callers must handle a
        // missing headline.
        if (urls != null && urls.length > 0 && !urls[0].equals(""))
        {
            return urls[0];
        }
        return null;
    }
}
