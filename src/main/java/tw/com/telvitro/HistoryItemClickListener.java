package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

import tw.com.telvitro.ui.RatingItem;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryTab tab;

    HistoryItemClickListener(final HistoryTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        /** Handles item selections */
        final RatingItem selectionItem = tab.adapter.getItemAt(position);

        if ("-1".equals(selectionItem.getCode())) {
            // entries with code "-1" are not selectable
            return;
        } else {
            if (tab.multiSelect) {
                // checkboxStates is indexed by the same list position as the adapter. A null
                // entry, or one without a checkbox, is ignored.
                final CheckableHistoryItem selectedItem = (CheckableHistoryItem) tab.adapter.checkboxStates
                        .get(position);
                if (selectedItem != null) {
                    if (selectedItem.getCheckBox() != null) {
                        // The checkbox widget and the item's own state are flipped together so
                        // they stay in step.
                        final boolean newState = !selectedItem.checked;
                        selectedItem.getCheckBox().setChecked(newState);
                        selectedItem.setChecked(newState);
                    }
                }
            } else {
                // Outside multi-select, a tap opens the entry by its date, status and code.
                tab.openEntry(selectionItem.getDate(), selectionItem.getStatus(), selectionItem.getCode());
            }

        }
    }

}
