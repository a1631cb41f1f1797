package tw.com.telvitro;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.UiUtils;

/**
 * This is an activity despite its name. It inherits language, preference and ad handling from
 * ActivityHelper.
 */
public class FeaturedAppsFragment extends ActivityHelper {
	/**
	 * URL pointing to a list of featured apps.
	 */

	private static final String FEATURED_APPS_URL = "http://www.vendor.example/androidad/default.asp";

	/**
	 * URL pointing to a list of app wall apps.
	 */
	private static final String APP_WALL_URL = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";

	/**
	 * {@link android.webkit.WebView} used for displaying the featured apps.
	 */
	WebView webView;

	/**
	 * {@link android.widget.LinearLayout} containing a "wait" message.
	 */
	LinearLayout waitScreen;

	// We use this to send emails and open links.
	ActionService externalActions;

	/**
	 * {@link android.widget.RelativeLayout} that is shown if the user is
	 * offline.
	 */
	RelativeLayout emptyLayout;

	/**
	 * Sets up the WebView showing the featured apps.
	 */
	private void setupWebView() {
		// The empty layout starts visible and is hidden only when a network connection is found.
		emptyLayout.setVisibility(View.VISIBLE);

		// This method leaves the WebView hidden and the wait screen showing, and never reverses
		// either itself.
		webView.setVisibility(View.GONE);
		waitScreen.setVisibility(View.VISIBLE);

		// Set basic WebView properties.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// JavaScript is enabled because the remote page is loaded as-is.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new FeaturedAppsWebViewClient(this));

		webView.setOnTouchListener(new FeaturedAppsTouchListener(this));

		webView.setWebChromeClient(new FeaturedAppsChromeClient(this));

		// Check connectivity.
		if (UiUtils.isNetworkConnected(this)) {
			emptyLayout.setVisibility(View.GONE);

			// The page loads only when connected. Offline, the empty layout stays visible and
			// nothing here retries.
			webView.loadUrl(FEATURED_APPS_URL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featuredapps);

		ActionBar actionBar = getSupportActionBar();
		UiUtils.setupActionBar(this, actionBar, R.string.featured_apps, false);

		externalActions = new ActionService(this);

		// We get the UI elements from the UI.
		webView = (WebView) findViewById(R.id.web);

		waitScreen = (LinearLayout) findViewById(R.id.waitscreen);
		waitScreen.setVisibility(View.GONE);

		emptyLayout = (RelativeLayout) findViewById(R.id.relempty);
		emptyLayout.setVisibility(View.VISIBLE);

		webView.setVisibility(View.GONE);
		waitScreen.setVisibility(View.VISIBLE);

		// Set basic WebView properties.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new FeaturedAppsWebViewClient(this));

		webView.setOnTouchListener(new FeaturedAppsTouchListener(this));
		webView.setWebChromeClient(new FeaturedAppsChromeClient(this));

		// Check connectivity.
		if (UiUtils.isNetworkConnected(this)) {
			emptyLayout.setVisibility(View.GONE);

			webView.loadUrl(FEATURED_APPS_URL);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Other items go to ActivityHelper, which hands them to MenuHelper.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with endFlurrySession in onStop.
		UiUtils.startFlurrySession(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		UiUtils.endFlurrySession(this);

	}

}
