/*
 * Each time a page finishes loading in the web view, loads the url given at construction into that
 * view.
 */
package tw.com.telvitro.create;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapPageClient extends WebViewClient {
	MapPageClient(final EditLocationActivity activity, final String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	public final void onPageFinished(final WebView view, final String text) {
		view.loadUrl(url);
	}

	final EditLocationActivity activity;
	final String url;
}
