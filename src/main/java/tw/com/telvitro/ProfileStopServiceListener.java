/*
 * Dialog handler that stops the sync service when one is set, after setting sync state 5 through
 * SyncManager2. Errors while setting the state are swallowed so the service still stops. The tab's
 * dialog 0 is shown in every case.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;

import tw.com.telvitro.sync.SyncManager2;

final class ProfileStopServiceListener implements DialogInterface.OnClickListener {
	final ProfileTab tab;
	ProfileStopServiceListener(ProfileTab tab){ this.tab = tab; }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Activity mainActivity = tab;
		Intent service = TelviTroApplication.getInstance().getSyncServiceIntent();
		if (service != null) {
			ContentResolver sResolver = mainActivity.getContentResolver();
			try {
				SyncManager2.setSyncState(5, sResolver);
			} catch (Exception exception) {
			}
			mainActivity.stopService(service);
		}
		tab.showDialog(0);
	}
}
