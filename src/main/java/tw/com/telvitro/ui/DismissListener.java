/*
 * Click listener that dismisses its dialog, whichever view was clicked.
 */
package tw.com.telvitro.ui;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	final Dialog dialog;

	DismissListener(Dialog _dialog) {
		dialog = _dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}
