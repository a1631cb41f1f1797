/*
 * Click listener that first saves "dontshowagain" the same way DontShowAgainListener does. It then
 * opens the app's store details page through an ACTION_VIEW intent and dismisses the dialog.
 */
package tw.com.telvitro.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {
	final SharedPreferences.Editor editor;
	final Context context;
	final Dialog dialog;

	MarketLinkListener(SharedPreferences.Editor _editor, Context _context,Dialog _dialog) {
		editor = _editor;
		context = _context;
		dialog = _dialog;
	}

	public final void onClick(View v) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		Intent goToMarket = null;
		goToMarket = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=tw.com.telvitro"));
		try {
			// When no installed activity handles the market URI, the exception is swallowed so the
			// dismiss below still runs.
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// No installed app handles the store link.
		}
		dialog.dismiss();
	}

}
