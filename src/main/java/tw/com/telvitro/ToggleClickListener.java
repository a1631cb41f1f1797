/*
 * Row click listener that flips its CheckableHistoryItem's flag; the stored tab plays no part in
 * the click.
 */
package tw.com.telvitro;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener{
	final CheckableHistoryItem item;
	final HistoryTab tab;
	
	ToggleClickListener(CheckableHistoryItem item, final HistoryTab tab) {
		this.item = item;
		this.tab = tab;
	}

	public final void onClick(View v) {
		item.toggle();
	}
}
