/*
 * Per-row check state for the history list, stored beside the row's CheckBox view and a click
 * listener that flips the state through toggle.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;

public final class CheckableHistoryItem implements Checkable {
	private CheckBox checkBox;
	boolean checked;
	final HistoryTab tab;
	public final View.OnClickListener clickListener;
	
	public CheckableHistoryItem(final HistoryTab tab) {
		this.tab = tab;
		checked = false;
		this.clickListener = new ToggleClickListener(this, tab);
	}
	
	public final CheckBox getCheckBox() {
		return this.checkBox;
	}
	
	public final void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	
	public final boolean isChecked() {
		return checked;
	}
	
	public final void setChecked(boolean check) {
		this.checked = check;
	}
	
	/**
	 * Flips only the flag; the stored CheckBox view is not updated here.
	 */
	public final void toggle() {
		checked = !checked;
	}
}
