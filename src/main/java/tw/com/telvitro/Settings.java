/*
 * Hosts the app's settings screen and defines the preference keys and export labels that other
 * code reads. onCreate applies the chosen language, loads the preference XML, and registers this
 * activity as a shared-preference listener; onDestroy unregisters it. It also adds a custom search
 * URL field in code, may remove the web preview option, and shows the current export extension.
 * Taps on the data-format and language entries open other activities, while the export entry opens
 * a csv/txt chooser that writes the preference back. A change to the language key, or a language
 * difference found on resume, relaunches the screen.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

import tw.com.telvitro.export.DataField;

public class Settings extends SherlockPreferenceActivity implements
OnSharedPreferenceChangeListener {

	public static final String WEB_PREVIEW_KEY = "settings_webpreview";
	public static final String MULTI_LANGUAGE_KEY = "settings_multi_language";
	public static final String LANGS_KEY = "settings_langs";
	public static final String FIRST_INSTALL_KEY = "settings_firstinstall";

	public static final String BARCODE_FORMAT_LABEL = "Barcode Format";
	public static final String BARCODE_DATA_LABEL = "Barcode Data";
	public static final String SCAN_TIME_LABEL = "Time of Scan";
	public static final String REFERENCE_ADDRESS_LABEL = "Reference Address";
	public static final String NOTE_LABEL = "Note";
	public static final String HASHTAGS_LABEL = "Hashtags";

	public static final String DATA_FIELD_KEY = "data_field";
	public static final String EDIT_FIELD_KEY = "edit_field";
	public static final String EDIT_RECORD_KEY = "edit_record";
	public static final String EDIT_HASHTAG_ORDER_KEY ="edit_hashtagord";
	public static final String CUSTOM_URL_KEY = "custom_url";

	public static final String EXPORT_FILENAME_KEY = "export_filename";
	
	/**
	 * Private because only onPreferenceTreeClick matches it, to open DataField.
	 */
	private static final String DATA_FORMAT_KEY = "settings_data_format";

	public static final String FACING_CAMERA_KEY = "FACING_CAMERA";

	public static final String FLASHLIGHT_KEY = "settings_flashlight_v5";
	public static final String SEEKBAR_PROGRESS_KEY = "settings_seekbar_progress_v5";
	public static final String VIEWFINDER_RECT_KEY = "settings_viewfinder_2d_rect_v5";

	public static final String STRUCTURED_APPEND_KEY = "settings_structuredappend_encoding";

	public static final String HISTORY_ORDER_KEY = "settings_history_orderby";

	public static final String CURRENT_FRAGMENT_KEY = "settings_current_fragment";
	public static final String CAMERA_FRAGMENT_KEY = "settings_camera_current_fragment";

	public static final String SOUND_KEY = "settings_sound";
	public static final String VIBRATE_KEY = "settings_vibrate";
	public static final String INVERT_IMAGE_KEY = "settings_invertimage";

	public static final String BULK_SCAN_KEY = "BULK_SCAN";
	public static final String WIFI_TRANSFER_KEY = "WIFI_TRANSFER";

	public static final String QMCODE_KEY = "settings_qmcode";
	public static final String QRCODE_KEY = "settings_qrcode";
	public static final String DMCODE_KEY = "settings_dmcode";

	public static final String EAN13_KEY = "settings_ean13";
	public static final String CODE39_KEY = "settings_code39";
	public static final String CODE128_KEY = "settings_code128";

	public static final String I25_KEY = "settings_i25";

	public static final String AUTO_OPEN_WEB_KEY="auto_open_screen_checkbox_web";
	public static final String AUTO_OPEN_PHONE_KEY="auto_open_screen_checkbox_phone";
	public static final String AUTO_OPEN_SMS_KEY="auto_open_screen_checkbox_sms";
	public static final String AUTO_OPEN_EMAIL_KEY="auto_open_screen_checkbox_email";
	public static final String AUTO_OPEN_GEO_KEY="auto_open_screen_checkbox_geo";
	public static final String AUTO_OPEN_WIFI_KEY="auto_open_screen_checkbox_wifi";

	/**
	 * These two are kept in step: the export dialog updates exportFilename and then copies it into
	 * exportPreference's summary.
	 */
	Preference exportPreference;
	String exportFilename;

	/**
	 * Language value captured in onCreate; onResume compares against it to decide whether to
	 * restart.
	 */
	private String multiLanguage = "";

	/**
	 * Kept as a field so the dialog's click listener can hide the dialog created in
	 * onPreferenceTreeClick.
	 */
	AlertDialog exportDialog = null;

	/**
	 * Relaunches this activity with its own intent. Transitions are zeroed before and after
	 * finish(), and the no-animation flag is added, so no animation plays.
	 */
	private void restartActivity() {
		final Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Runs before super.onCreate and before the preference XML is inflated.
		tw.com.telvitro.ui.UiUtils.applyLanguage(this, false);

		getWindow().setWindowAnimations(0);
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		tw.com.telvitro.ui.UiUtils.setupActionBar(this, actionBar,
				R.string.menu_settings, false);
		
		addPreferencesFromResource(R.xml.preferences);
		final PreferenceScreen preferenceScreen = getPreferenceScreen();
		
		// Paired with the unregister call in onDestroy.
		preferenceScreen.getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
		
		final PreferenceCategory decodedPrefCat = (PreferenceCategory) findPreference("settings_decoded");
		final String summary = getText(R.string.custom_product_search_summary)
				.toString();
		final EditTextPreference editTextPref = new EditTextPreference(this);
		editTextPref.setDialogTitle(summary);
		editTextPref.setKey(CUSTOM_URL_KEY);
		editTextPref.setTitle(R.string.custom_search_link);
		editTextPref.setDefaultValue("http://");
		editTextPref.setSummary(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(CUSTOM_URL_KEY, summary));
		decodedPrefCat.addPreference(editTextPref);
		editTextPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				// Returning true lets the new value be saved after the summary is updated.
				editTextPref.setSummary((String) newValue);
				return true;
			}
		});
		editTextPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				// Refreshes the summary from the currently stored text when the entry is tapped.
				final String text = ((EditTextPreference) preference).getText();
				editTextPref.setSummary(text);
				return true;
			}
		});
		
		// When the application reports web preview disabled, the web preview entry is taken out of
		// the decoded category.
		if (TelviTroApplication.getInstance().isWebPreviewDisabled()) {
			
			final Preference webPreview = preferenceScreen.findPreference(WEB_PREVIEW_KEY);
			if (decodedPrefCat != null) decodedPrefCat.removePreference(webPreview);
		}
		
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		multiLanguage = prefs.getString(MULTI_LANGUAGE_KEY, "");
		
		exportPreference = preferenceScreen.findPreference(EXPORT_FILENAME_KEY);
		// "csv" is the default when nothing is stored; the dialog below writes only "csv" or
		// "txt".
		exportFilename = prefs.getString(EXPORT_FILENAME_KEY,
				"csv");
		exportPreference.setSummary(exportFilename);
	}
	
	@Override
	protected void onDestroy() {
		final PreferenceScreen preferenceScreen = getPreferenceScreen();
		preferenceScreen.getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPreferenceTreeClick(
			final PreferenceScreen preferenceScreen, final Preference preference) {
		
		// Each key is checked separately, and every click still reaches the superclass call at the
		// end.
		if (preference.getKey() != null
				&& preference.getKey().equals(DATA_FORMAT_KEY)) {
			final Intent i = new Intent(this, DataField.class);
			startActivity(i);
		}
		
		if (preference.getKey() != null
				&& preference.getKey().equals(MULTI_LANGUAGE_KEY)) {
			final Intent i = new Intent(this, MultiLang.class);
			startActivity(i);
		}
		
		if (preference.getKey() != null
				&& preference.getKey().equals(EXPORT_FILENAME_KEY)) {
			
			// Preselects the dialog row. Index 0 is csv; any stored value other than "csv" selects
			// index 1, txt.
			final int flag = (exportFilename.equals("csv")) ? 0 : 1;
			
			final SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			// The padded strings are display labels only; the stored values are "csv" and "txt".
			final CharSequence[] items = { " csv ", " txt " };
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.settings_export_extension);
			
			builder.setSingleChoiceItems(items, flag,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,
						final int item) {
					if (item == 1) {
						editor.putString(EXPORT_FILENAME_KEY, "txt");
					} else {
						editor.putString(EXPORT_FILENAME_KEY, "csv");
					}
					// commit() writes synchronously, so the read just after it returns the value
					// just chosen.
					editor.commit();
					exportFilename = PreferenceManager
							.getDefaultSharedPreferences(Settings.this)
							.getString(EXPORT_FILENAME_KEY, "csv");
					exportPreference.setSummary(exportFilename);
					dialog.dismiss();
					// exportDialog was assigned before show(), so it is set by the time a row can
					// be clicked.
					exportDialog.hide();
				}
			});
			exportDialog = builder.create();
			exportDialog.show();
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onResume() {
		// Checked before super.onResume, against the language captured in onCreate.
		tw.com.telvitro.ui.UiUtils.restartIfLanguageChanged(this, multiLanguage);
		super.onResume();
	}
	
	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key) {
		// Only the language key matters here. The language is applied, then the screen is
		// relaunched without animation, the same steps restartActivity uses.
		if (MULTI_LANGUAGE_KEY.equals(key)) {
			tw.com.telvitro.ui.UiUtils.applyLanguage(Settings.this, true);
			final Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with endFlurrySession in onStop.
		tw.com.telvitro.ui.UiUtils.startFlurrySession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		tw.com.telvitro.ui.UiUtils.endFlurrySession(this);
	}
}
