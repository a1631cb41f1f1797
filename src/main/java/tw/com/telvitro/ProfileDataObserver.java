package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

final class ProfileDataObserver extends ContentObserver {
	final ProfileTab tab;
	public ProfileDataObserver(ProfileTab tab, Handler handler) {
		super(handler);
		this.tab = tab;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// Any change to the sync progress refreshes the sync spinner and shows the result.
		this.tab.updateSyncStatus(true);
	}
}
