package tw.com.telvitro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.slidingmenu.MenuFragment;
import tw.com.telvitro.slidingmenu.MenuListener;
import tw.com.telvitro.slidingmenu.SlidingSherlockFragmentActivity;
import tw.com.telvitro.ui.UiUtils;

/**
 * The main page: shows the page of the mode stored under "settings_current_fragment" (photo,
 * web page, key-in or create), with the mode menu behind it. An image shared to the app opens
 * the photo page.
 */
public class TelviTro extends SlidingSherlockFragmentActivity implements MenuListener {
	/** Lower-case ISO country of the SIM, else of the network, else "". Never null. */
	public static String countryCode = readCountryCode();

	private static final String MODE_KEY = "settings_current_fragment";

	private String language = "";

	private static String readCountryCode() {
		TelviTroApplication app = TelviTroApplication.getInstance();
		if (app == null) {
			return "";
		}
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return "";
		}
		String iso = telephony.getSimCountryIso();
		if (iso == null || iso.length() == 0) {
			iso = telephony.getNetworkCountryIso();
		}
		return iso == null ? "" : iso.toLowerCase(Locale.US);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		UiUtils.applyLanguage(this, false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setBehindContentView(R.layout.menu_frame);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		language = prefs.getString("settings_multi_language", "");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new MenuFragment(), "menu").commit();
			// A shared image is decoded on the photo page, whatever mode was stored.
			if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
				showMode("photo");
			} else {
				showMode(prefs.getString(MODE_KEY, "photo"));
			}
		}
	}

	/**
	 * Stores the mode and shows its page. The web page mode reads a typed address, which the
	 * result screen then previews and opens, so it shares the key-in page.
	 */
	private void showMode(String mode) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(MODE_KEY, mode).commit();
		// Only the key-in page uses the list navigation; it sets it up again itself.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		Fragment page;
		if (mode.equals("keyin") || mode.equals("webpage")) {
			page = new ManualKeyinFragment();
		} else if (mode.equals("create")) {
			page = new CreateOptionsFragment();
		} else {
			page = new PhotoFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page, mode).commit();
		showContent();
	}

	@Override
	public void onMenuItemSelected(int menuId) {
		switch (menuId) {
		case R.id.btn_camera:
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString(MODE_KEY, "camera").commit();
			UiUtils.openActivity(this, CameraActivity.class.getName());
			finish();
			break;
		case R.id.btn_photo:
			showMode("photo");
			break;
		case R.id.btn_url:
			showMode("webpage");
			break;
		case R.id.btn_keyin:
			showMode("keyin");
			break;
		case R.id.btn_create_qr:
			showMode("create");
			break;
		case R.id.btn_profile:
			showContent();
			UiUtils.openActivity(this, ProfileTab.class.getName());
			break;
		case R.id.btn_feature_app:
			showContent();
			UiUtils.openActivity(this, FeaturedAppsFragment.class.getName());
			break;
		case R.id.btn_setting:
			showContent();
			UiUtils.openActivity(this, Settings.class.getName());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.addMenuItems(menu, this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}
		MenuHelper.onMenuItemSelected(item.getItemId(), this);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		UiUtils.restartIfLanguageChanged(this, language);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
