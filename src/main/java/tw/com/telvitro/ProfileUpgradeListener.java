/*
 * Dialog handler that calls UiUtils.startSyncIfAllowed only when the application reports no sync
 * service intent.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

import tw.com.telvitro.ui.UiUtils;

final class ProfileUpgradeListener implements DialogInterface.OnClickListener {
	final ProfileTab tab;
	ProfileUpgradeListener(ProfileTab tab){ this.tab = tab; }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (TelviTroApplication.getInstance().getSyncServiceIntent() == null) {
			UiUtils.startSyncIfAllowed(tab);
		}
	}
}
