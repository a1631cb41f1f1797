/*
 * Makes a WebView load a fixed URL whenever a page finishes loading.
 */
package tw.com.telvitro.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadingWebClient extends WebViewClient {
    final ResultView2 owner;
    final String url;

    UrlLoadingWebClient(ResultView2 view, String s) {
        super();
        owner = view;
        url = s;
    }

    @Override
    public final void onPageFinished(WebView view, String url1) {
        // The url1 argument, the page that just finished, isn't checked; the stored url is loaded
        // every time.
        view.loadUrl(url);
    }
}
