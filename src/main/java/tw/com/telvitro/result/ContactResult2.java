/*
 * Holds one parsed contact or location and turns it into a flat tagged string. VCardParser builds
 * it from either a BEGIN:VCARD block or a geo: text, and null stands for an absent field
 * throughout. encode walks the fields in a fixed order and appends one entry per non-blank value:
 * a numeric tag, a semicolon and space, the value, and a run of ten '#' characters as separator.
 * getTitleResId and getText supply the display title and headline, and the public getters expose
 * the stored fields unchanged.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

import java.util.Calendar;

public final class ContactResult2 extends Result
{
    private FieldJoiner mHomeAddress = null;
    private FieldJoiner mWorkAddress = null;
    /**
     * Built from the first and last name; getText delegates to its formatName, while this class's
     * own formatName joins the two parts itself.
     */
    private ContactName mName;
    private Calendar mBirthday;
    private String mPhoneMobile;
    private String mPhoneHome;
    private String mPhoneWork;
    private String mPhoneWorkFax;
    private String mPhoneFax;
    private String mPhoneIsdn;
    private String mOrganization;
    private String mDepartment;
    private String mJobTitle;
    private String mUrl;
    private String mInstantMessenger;
    private String mNote;
    /**
     * Both coordinates are kept as the raw input text and never parsed as numbers; encode checks
     * them only for null, getTitleResId also for empty.
     */
    private String mLongitude;
    private String mLatitude;
    /**
     * May be null; VCardParser passes null rather than an empty array when no e-mail address
     * remains.
     */
    private String[] mEmails = null;

    /**
     * Each argument is assigned as is, so the e-mail array and the Calendar are the caller's own
     * objects and later changes to them show through here.
     */
    protected ContactResult2(String strFirstName, String strLastName, String strPhoneMobile, String strPhoneHome,
                          String strPhoneWork, String strPhoneWorkFax, String strPhoneFax, String strPhoneIsdn,
                          FieldJoiner homeAddress, FieldJoiner workAddress, String strOrganization, String strDepartment,
                          String strJobTitle, String strUrl, String[] strEmails, String strInstantMessenger, String strNote,
                          final Calendar birthday, String latitude, String longitude)
    {
        super(ResultType.VCARD);
        mName = new ContactName(strFirstName, strLastName);
        mPhoneMobile = strPhoneMobile;
        mPhoneHome = strPhoneHome;
        mPhoneWork = strPhoneWork;
        mPhoneWorkFax = strPhoneWorkFax;
        mPhoneFax = strPhoneFax;
        mPhoneIsdn = strPhoneIsdn;
        mHomeAddress = homeAddress;
        mWorkAddress = workAddress;
        mOrganization = strOrganization;
        mDepartment = strDepartment;
        mJobTitle = strJobTitle;
        mUrl = strUrl;
        mEmails = strEmails;
        mInstantMessenger = strInstantMessenger;
        mNote = strNote;
        mBirthday = birthday;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    private String getPhoneWorkFax()
    {
        return mPhoneWorkFax;
    }

    private String getPhoneFax()
    {
        return mPhoneFax;
    }

    private String getPhoneIsdn()
    {
        return mPhoneIsdn;
    }

    private String getDepartment()
    {
        return mDepartment;
    }

    private String getUrl()
    {
        return mUrl;
    }

    private String getInstantMessenger()
    {
        return mInstantMessenger;
    }

    private Calendar getBirthday()
    {
        return mBirthday;
    }

    public final String getMobilePhone()
    {
        return mPhoneMobile;
    }

    /**
     * Joins first and last name with one space and trims the result, so an empty last name leaves
     * no trailing space: "Ann" and "" give "Ann".
     */
    public final String formatName(int mode)
    {
        return (mName.getFirstName() + " " + mName.getLastName()).trim();
    }

    public final String getHomePhone()
    {
        return mPhoneHome;
    }

    public final String getWorkPhone()
    {
        return mPhoneWork;
    }

    public final FieldJoiner getHomeAddress()
    {
        return mHomeAddress;
    }

    @Override
    public final String encode()
    {
        // Entries come out in a fixed order: phones, home and work address, organization,
        // department, job title, URL, e-mails, messenger, note, birthday, coordinates. When no
        // field is set the result is the empty string.
        String strResult = "";
        if ((mPhoneMobile != null) && (!mPhoneMobile.trim().equals("")))
        {
            strResult += "2131231063; " + mPhoneMobile.trim() + "##########";
        }

        if ((mPhoneHome != null) && (!mPhoneHome.trim().equals("")))
        {
            strResult += "2131231052; " + mPhoneHome.trim() + "##########";
        }

        if ((mPhoneWork != null) && (!mPhoneWork.trim().equals("")))
        {
            strResult += "2131231075; " + mPhoneWork.trim() + "##########";
        }

        if ((mPhoneWorkFax != null) && (!mPhoneWorkFax.trim().equals("")))
        {
            strResult += "2131231076; " + mPhoneWorkFax.trim() + "##########";
        }

        if ((mPhoneFax != null) && (!mPhoneFax.trim().equals("")))
        {
            strResult += "2131231064; " + mPhoneFax.trim() + "##########";
        }

        if ((mPhoneIsdn != null) && (!mPhoneIsdn.trim().equals("")))
        {
            strResult += "2131231052; " + mPhoneIsdn.trim() + "##########";
        }

        // The address is tested on its trimmed join(0) text but written untrimmed.
        if ((mHomeAddress != null) && (!mHomeAddress.join(0).trim().equals("")))
        {
            strResult += "2131231053; " + mHomeAddress.join(0) + "##########";
        }

        if ((mWorkAddress != null) && (!mWorkAddress.join(0).trim().equals("")))
        {
            strResult += "2131231077; " + mWorkAddress.join(0) + "##########";
        }

        if ((mOrganization != null) && (!mOrganization.trim().equals("")))
        {
            strResult += "2131231078; " + mOrganization.trim() + "##########";
        }

        if ((mDepartment != null) && (!mDepartment.trim().equals("")))
        {
            strResult += "2131231061; " + mDepartment.trim() + "##########";
        }

        if ((mJobTitle != null) && (!mJobTitle.trim().equals("")))
        {
            strResult += "2131231060; " + mJobTitle.trim() + "##########";
        }

        if ((mUrl != null) && (!mUrl.trim().equals("")))
        {
            strResult += "2131231056; " + mUrl.trim() + "##########";
        }

        // E-mail entries get no trim and no blank check; each array element becomes one entry, in
        // array order.
        if (mEmails != null && mEmails.length > 0)
        {
            for (int i = 0; i < mEmails.length; i++)
            {
                strResult += "2131231054; " + mEmails[i] + "##########";
            }
        }

        if ((mInstantMessenger != null) && (!mInstantMessenger.trim().equals("")))
        {
            strResult += "2131231079; " + mInstantMessenger.trim() + "##########";
        }

        if ((mNote != null) && (!mNote.trim().equals("")))
        {
            strResult += "2131231072; " + mNote.trim() + "##########";
        }

        if (mBirthday != null)
        {
            // Calendar.MONTH counts from zero, hence the +1; 15 February 1980 becomes "2/15/1980",
            // with no zero padding.
            strResult += "2131231073; " + (mBirthday.get(Calendar.MONTH) + 1) + "/" + mBirthday.get(Calendar.DAY_OF_MONTH) + "/" + mBirthday.get(Calendar.YEAR) + "##########";
        }

        // Only a null check is made here; both values are trimmed and written longitude first, so
        // mLongitude "25.0" and mLatitude "121.5" give "25.0,121.5".
        if ((mLatitude != null) && (mLongitude != null))
        {
            strResult += "2131231080; " + mLongitude.trim() + "," + mLatitude.trim() + "##########";
        }

        return strResult;
    }

    @Override
    public final int getTitleResId()
    {
        // The location title needs both coordinates non-null and non-empty; a value of only spaces
        // still counts as present because it is compared to "" untrimmed.
        if ((mLongitude == null) || (mLongitude.equals("")) || (mLatitude == null) || (mLatitude.equals("")))
        {
            return R.string.msg_Title_vCard;
        }

        return R.string.msg_Title_Location;
    }

    @Override
    public final String getText()
    {
        // Uses ContactName.formatName with mode 1, not this class's own formatName.
        return mName.formatName(1);
    }

    public final FieldJoiner getWorkAddress()
    {
        return mWorkAddress;
    }

    public final String getOrganization()
    {
        return mOrganization;
    }

    public final String getJobTitle()
    {
        return mJobTitle;
    }

    public final String[] getEmails()
    {
        return mEmails;
    }

    public final String getNote()
    {
        return mNote;
    }

    public final String getLatitude()
    {
        return mLatitude;
    }

    public final String getLongitude()
    {
        return mLongitude;
    }

}
