/*
 * Finishes the given activity when a dialog is cancelled, when any dialog button is clicked, or
 * when run as a Runnable, so one object can serve as all three listeners.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnDismiss implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, Runnable {

    private final Activity activity;

    public FinishOnDismiss(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void run() {
        activity.finish();
    }

}
