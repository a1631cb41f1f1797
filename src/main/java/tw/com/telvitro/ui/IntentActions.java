/*
 * Builds custom intent action strings by appending a suffix to the application's package name,
 * such as the package name followed by ".SCAN". The values are computed when the class is first
 * loaded, so TelviTroApplication.getInstance() must already return the application by then.
 */
package tw.com.telvitro.ui;

import tw.com.telvitro.TelviTroApplication;

public final class IntentActions {
    public static final String SCAN_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".SCAN").toString();
    public static final String HOME_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".HOME").toString();
    public static final String CREATE_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".CREATE").toString();
    public static final String HISTORY_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".HISTORY").toString();
    public static final String MYCARD_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".MYCARD").toString();
    public static final String UPLOAD_ACTION = (new StringBuilder())
            .append(TelviTroApplication.getInstance().getPackageName())
            .append(".UPLOAD").toString();
}
