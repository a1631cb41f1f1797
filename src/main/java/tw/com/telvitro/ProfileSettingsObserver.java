package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

import tw.com.telvitro.ui.UiUtils;

final class ProfileSettingsObserver extends ContentObserver {
	final ProfileTab tab;
	public ProfileSettingsObserver(ProfileTab tab, Handler handler) {
		super(handler);
		this.tab = tab;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// When logged in, the profile and its statistics are reloaded. Otherwise the login page
		// is shown.
		if (UiUtils.isLoggedIn()) {
			tab.loadProfile(false);
		} else {
			tab.showPage(0);
		}
	}
}
