/*
 * Hides the fragment's wait screen during a page load and never shows it again. With progress 5 it
 * stays, with 11 it goes, and later progress calls set the same GONE state.
 */
package tw.com.telvitro;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FeaturedAppsChromeClient extends WebChromeClient {

    final FeaturedAppsFragment fragment;

    FeaturedAppsChromeClient(final FeaturedAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        super.onProgressChanged(view, progress);

        // hide the progress indicator once loading passes 10%
        if (progress > 10) {
            fragment.waitScreen.setVisibility(View.GONE);
        }
    }
}
