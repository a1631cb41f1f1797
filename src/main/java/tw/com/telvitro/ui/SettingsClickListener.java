package tw.com.telvitro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Opens the feedback dialog, passing the editor only when present. The third argument is always
 * null.
 */
final class SettingsClickListener implements View.OnClickListener {
	final SharedPreferences.Editor editor;
	final Context context;

	SettingsClickListener(SharedPreferences.Editor _editor, Context _context) {
		editor = _editor;
		context = _context;
	}

	public final void onClick(View v) {
		if (editor != null) {
			AppRater.showFeedbackDialog(context, editor, null);
		} else {
			AppRater.showFeedbackDialog(context, null, null);
		}
	}

}
