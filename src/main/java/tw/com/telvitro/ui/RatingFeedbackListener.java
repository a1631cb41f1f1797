/*
 * Handles the feedback button of a rating dialog. It opens an email through ActionService with app
 * and device details filled in, then dismisses the dialog. The dialog is dismissed even when the
 * activity is null and no email is sent.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.services.ActionService;

final class RatingFeedbackListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    RatingFeedbackListener(Activity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (activity != null) {
            ActionService as = new ActionService(activity);
            String appVersion = "";
            // If the package can't be found, the version stays empty and the message is still
            // built.
            try {
                PackageInfo pkgInfo = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0);
                appVersion = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // eat it
            }
            // The body lists the app version, the device model with the Android release, the
            // os.version property and the package name, each on its own line. A blank line and the
            // localized feedback prompt follow.
            as.sendEmail("help@mail.example",
                    "BarcodeApp for Android Feedback",
                    new StringBuffer()
                            .append("BarcodeApp v ")
                            .append(appVersion)
                            .append(System
                                    .getProperty("line.separator"))
                            .append(Build.MODEL + ", Android ")
                            .append(Build.VERSION.RELEASE)
                            .append(System.getProperty("line.separator"))
                            .append("OS Version:")
                            .append(System
                                    .getProperty("os.version"))
                            .append(System.getProperty("line.separator"))
                            .append("Package Name:")
                            .append(TelviTroApplication.getInstance()
                                    .getPackageName())
                            .append(System.getProperty("line.separator"))
                            .append(System.getProperty("line.separator"))
                            .append(activity
                                    .getString(R.string.rating_feedback))
                            .append("\n")
                            .toString());
        }
        dialog.dismiss();
    }
}
