package tw.com.telvitro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Opens the feedback dialog, passing the editor only when present, and the context as the
 * activity when it is one.
 */
final class SettingsClickListener implements View.OnClickListener {
	final SharedPreferences.Editor editor;
	final Context context;

	SettingsClickListener(SharedPreferences.Editor _editor, Context _context) {
		editor = _editor;
		context = _context;
	}

	public final void onClick(View v) {
		Activity activity = (context instanceof Activity) ? (Activity) context : null;
		if (editor != null) {
			AppRater.showFeedbackDialog(context, editor, activity);
		} else {
			AppRater.showFeedbackDialog(context, null, activity);
		}
	}

}
