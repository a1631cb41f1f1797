/*
 * Click listener that saves "dontshowagain" as true and commits it when an editor was given. It
 * then dismisses the dialog in either case.
 */
package tw.com.telvitro.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainListener implements View.OnClickListener {
	final SharedPreferences.Editor editor;
	final Dialog dialog;

	DontShowAgainListener(SharedPreferences.Editor _editor, Dialog _dialog) {
		editor = _editor;
		dialog = _dialog;
	}

	public final void onClick(View v) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}

}
