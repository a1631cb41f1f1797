/*
 * Ignores every click, so the only effect of a button press is whatever the dialog itself does.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class HistoryNoOpDialogListener implements DialogInterface.OnClickListener {

    final HistoryTab tab;

    HistoryNoOpDialogListener(final HistoryTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // no-op
    }

}
