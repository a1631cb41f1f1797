/*
 * Drives the history tab's multi-select action mode: preparing it sets the tab's multiSelect flag
 * and reloads the list, its two menu actions open tab dialogs, and ending it clears the flag and
 * reloads.
 */
package tw.com.telvitro;

import cn.telvitro.R;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class HistoryActionModeCallback implements ActionMode.Callback {
	final HistoryTab tab;
	
	HistoryActionModeCallback(final HistoryTab tab) {
		this.tab = tab;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Remove opens dialog id 2 and select-all opens id 1; returning false reports the click as
		// not handled.
		switch (item.getItemId()) {
		case R.id.history_remove:
			tab.showDialog(2);
			break;

		case R.id.history_selectall:
			tab.showDialog(1);
			break;
		}
		return false;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, R.id.history_remove, 0,
				R.string.history_menu_delete).setIcon(R.drawable.ab_delete)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.id.history_selectall, 1,
				R.string.history_selectall)
				.setIcon(R.drawable.ab_selectall)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		tab.multiSelect = false;
		tab.reloadList();
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		tab.multiSelect = true;
		tab.reloadList();
		// False tells the action mode the menu was not changed.
		return false;
	}

}
