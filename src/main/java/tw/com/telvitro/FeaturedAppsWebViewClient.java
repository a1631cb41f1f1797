package tw.com.telvitro;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FeaturedAppsWebViewClient extends WebViewClient {

    final FeaturedAppsFragment fragment;

    private boolean loadFailed;

    FeaturedAppsWebViewClient(final FeaturedAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (loadFailed) {
            loadFailed = false;
            return;
        }
        // A finished load brings the web view back in place of any error view from an earlier
        // failure.
        fragment.emptyLayout.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description,
            final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        fragment.webView.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
    }

    // the app wall loads in the web view, any other link goes to the link handler
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
        // Only this exact string loads inside the web view. Any other URL, including one with a
        // different query, goes to the fragment's external actions.
        if (urlString.equals("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID")) {
            fragment.webView.loadUrl(urlString);
        } else {
            fragment.externalActions.openLink(urlString);
        }
        // Both branches return true, so the WebView never navigates by itself.
        return true;
    }

}
