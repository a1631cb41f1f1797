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
		// When logged in, this refreshes the pro state. Otherwise history is refreshed with
		// argument 0.
		if (UiUtils.isLoggedIn()) {
			tab.refreshPro(false);
		} else {
			tab.refreshHistory(0);
		}
	}
}
