/*
 * Flips the bound CheckItem's flag when its row checkbox is clicked, while the CheckBox flips its
 * own display.
 */
package tw.com.telvitro.export;

import android.view.View;

final class CheckItemClickListener implements View.OnClickListener {
    final CheckItem item;
    final ReorderableCheckAdapter adapter;

    CheckItemClickListener(CheckItem cBItem, ReorderableCheckAdapter cbAdapter) {
        adapter = cbAdapter;
        item = cBItem;
    }

    @Override
    public final void onClick(View v) {
        item.toggle();
    }

}
