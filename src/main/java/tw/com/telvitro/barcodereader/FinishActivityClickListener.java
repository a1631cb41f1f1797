/*
 * Finishes the dialog fragment's host activity when its button is pressed, closing the screen that
 * showed the error.
 */
package tw.com.telvitro.barcodereader;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

	final KernelLoadErrorDialog dialog;

	FinishActivityClickListener(KernelLoadErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.dialog.getActivity().finish();
	}
}
