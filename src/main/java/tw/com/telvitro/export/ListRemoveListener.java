/*
 * Passes a row removal to the DataFormat screen's adapter when that adapter is a
 * ReorderableCheckAdapter, then invalidates the list's views so the removed row disappears from
 * the screen.
 */
package tw.com.telvitro.export;

import android.widget.ListAdapter;

final class ListRemoveListener implements OnItemRemoveListener {

    final DataFormat dataFormat;

    ListRemoveListener(DataFormat dF) {
        dataFormat = dF;
    }

    @Override
    public final void onItemRemoved(int index) {
        ListAdapter listAdapter = dataFormat.getListAdapter();
        if (listAdapter instanceof ReorderableCheckAdapter) {
            ((ReorderableCheckAdapter)listAdapter).onItemRemoved(index);
            dataFormat.getListView().invalidateViews();
        }
    }

}
