/*
 * Passes a drag-and-drop move to the DataFormat screen's adapter when that adapter is a
 * ReorderableCheckAdapter, then invalidates the list so the rows redraw in their new order.
 */
package tw.com.telvitro.export;

import android.widget.ListAdapter;

final class ListMoveListener implements OnItemMoveListener {

	final DataFormat dataFormat;

	ListMoveListener(DataFormat df) {
		dataFormat = df;
	}

	@Override
	public final void onItemMoved(int from, int to) {
		ListAdapter listAdapter = dataFormat.getListAdapter();
		if (listAdapter instanceof ReorderableCheckAdapter) {
			((ReorderableCheckAdapter)listAdapter).onItemMoved(from, to);
			dataFormat.getListView().invalidateViews();
		}
	}
}
