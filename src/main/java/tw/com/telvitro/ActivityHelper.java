package tw.com.telvitro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

import tw.com.telvitro.ui.UiUtils;

/**
 * Base activity holding shared language, menu and ad handling.
 */
public class ActivityHelper extends SherlockActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, AdListener {
	private SharedPreferences prefs = null;

	/**
	 * Saves the language used on the particular activity.
	 */

	public static String language = "";

	@Override
	public void onDismissScreen(Ad ad) {
		// Nothing to do.
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		// We don't do anything on fails.
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		// When an ad takes the user out of the app, its loading is stopped.
		ad.stopLoading();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		MenuHelper.onMenuItemSelected(item.getItemId(), this);

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		// Nothing to do.
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// We don't do anything if we get ads.
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		UiUtils.loadAdBanner(this);
	}

	@Override
	protected void onResume() {

		UiUtils.restartIfLanguageChanged(this, language);

		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UiUtils.applyLanguage(this, false);

		super.onCreate(savedInstanceState);

		// The listener is registered on this named file only, and onDestroy removes it. The
		// language setting is read from the default preferences, so changing it does not trigger
		// onSharedPreferenceChanged.
		prefs = getSharedPreferences("telvitro-properity-v3", 0);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// This local variable shadows the field. The field keeps pointing at the named file.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		language = prefs.getString("settings_multi_language", "");
		if (UiUtils.isLoggedIn()) {
			UiUtils.startSyncIfAllowed(this);
		}
		// The banner is added once the subclass has set its layout.
		UiUtils.loadAdAsync(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuHelper.addMenuItems(menu, this);
		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
