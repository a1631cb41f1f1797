/*
 * Applies the chosen action-bar spinner position to ManualKeyinFragment's keypad and stores it in
 * navIndex for KeyinClickListener.
 */
package tw.com.telvitro;

import android.graphics.Color;
import android.text.InputType;

import com.actionbarsherlock.app.ActionBar;

final class NavigationListener implements ActionBar.OnNavigationListener {

	final ManualKeyinFragment owner;

	NavigationListener(ManualKeyinFragment manualkeyinfragment) {
		owner = manualkeyinfragment;
	}

	public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
		owner.navIndex = itemPosition;
		// Positions 0 and 1 allow digits only, capped at 8 and 13 characters, with letters and
		// shift disabled and the input cleared; any other position enables them and allows text up
		// to 1024 characters without clearing.
		if (itemPosition == 0
				|| itemPosition == 1) {
			// digit
			for (int i = 0; i < 26; i++) {
				if (owner.letterButtons[i] != null) {
					owner.letterButtons[i].setEnabled(false);
					owner.letterButtons[i].setTextColor(Color.rgb(171, 171, 171));
				}
			}
			owner.shiftButton.setEnabled(false);
			owner.codeInput.setText("");
			owner.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (itemPosition == 0)
				owner.codeInput.setFilters(owner.filtersLen8);
			else
				owner.codeInput.setFilters(owner.filtersLen13);

		} else {
			for (int i = 0; i < 26; i++) {
				if (owner.letterButtons[i] != null) {
					owner.letterButtons[i].setEnabled(true);
					owner.letterButtons[i].setTextColor(Color.rgb(75, 155, 215));
				}
			}
			owner.shiftButton.setEnabled(true);
			owner.codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
			owner.codeInput.setFilters(owner.filtersLen1024);
		}
		// Returning false reports the selection as not consumed.
		return false;
	}

}
