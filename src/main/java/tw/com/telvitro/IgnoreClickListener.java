/*
 * Dialog button listener holding the history tab; clicking it performs no action.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class IgnoreClickListener implements
		DialogInterface.OnClickListener {
	final HistoryTab tab;
	
	IgnoreClickListener(final HistoryTab tab) {
		this.tab = tab;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
	}
}
