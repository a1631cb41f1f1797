/*
 * Closes the dialog whenever one of its buttons is clicked; the which argument is ignored, so
 * every button behaves the same.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final Encoder encoder;

    DialogDismissListener(final Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
