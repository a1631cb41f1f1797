package tw.com.telvitro.services;

import android.webkit.WebView;
import android.widget.EditText;

public class ClipBoardSdk9_10 extends ClipBoard {

	/**
	 * ClipBoard picks this class below Honeycomb; all arguments are ignored.
	 */
	@Override
	public final void pasteUrl(Object clipboard, WebView browser, EditText addressText) {
		// Pasting is a no-op on these SDK versions.
	}
}
