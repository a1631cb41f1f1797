/*
 * Chooses a clipboard paste implementation by platform level: below Honeycomb it instantiates
 * ClipBoardSdk9_10 by class name, otherwise ClipBoardSdk11. It caches that one instance and hands
 * it to callers of pasteUrl.
 */
package tw.com.telvitro.services;

import android.os.Build;
import android.webkit.WebView;
import android.widget.EditText;

public abstract class ClipBoard {

	private static ClipBoard instance;

	public static ClipBoard getInstance() {
		if (instance == null) {
			String className;
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
				className = "tw.com.telvitro.services.ClipBoardSdk9_10";
				
			}
			else {
				className = "tw.com.telvitro.services.ClipBoardSdk11";
			}
			Class<? extends ClipBoard> clazz;
			try {
				clazz = Class.forName(className).asSubclass(ClipBoard.class);
				instance = clazz.newInstance();
			} catch (Exception e) {
				// A missing class or failed construction surfaces as an IllegalStateException
				// wrapping the cause.
				throw new IllegalStateException (e);
			}
		}
		return instance;
	}

	public abstract void pasteUrl(final Object clipboard, WebView browser,
			EditText addressText);
}
