/*
 * On Honeycomb and later, loads the clipboard text into the browser and the address field when it
 * is an http or https URL; otherwise, or on any exception, nothing changes.
 */
package tw.com.telvitro.services;

import android.content.ClipboardManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;

public class ClipBoardSdk11 extends ClipBoard {

	@Override
	public final void pasteUrl(Object clipboard, WebView browser, EditText addressText) {
		try {
			ClipboardManager clipMngr = (ClipboardManager) clipboard;
			String string = clipMngr.getText().toString().trim();
			if (string != null && URLUtil.isNetworkUrl(string)) {
				browser.loadUrl(string);
				addressText.setText(string);
			}
		} catch (Exception e) {		
			// do nothing here
		}
	}
}
