/*
 * Dialog button handler that logs the user out through ProfileTab.logout, whichever button index
 * it receives.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class ProfileDialogConfirmListener implements DialogInterface.OnClickListener {
	final ProfileTab tab;
	ProfileDialogConfirmListener(ProfileTab tab){ this.tab = tab; }
	@Override
	public final void onClick(DialogInterface dialog, int which) { tab.logout(); }
}
