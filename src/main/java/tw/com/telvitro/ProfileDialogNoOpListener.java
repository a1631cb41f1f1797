/*
 * Dialog click handler with an empty body, for buttons that take no action of their own.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class ProfileDialogNoOpListener implements DialogInterface.OnClickListener {
	final ProfileTab tab;
	ProfileDialogNoOpListener(ProfileTab tab){ this.tab = tab; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
