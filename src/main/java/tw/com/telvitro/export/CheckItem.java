/*
 * Holds the check state of one row in ReorderableCheckAdapter, apart from the recycled CheckBox
 * views. Each instance builds its own click listener bound to itself. The adapter attaches that
 * listener to whichever CheckBox is showing this row.
 */
package tw.com.telvitro.export;

import android.view.View;
import android.widget.Checkable;

public final class CheckItem implements Checkable {
    final ReorderableCheckAdapter adapter;
    boolean checked;
    public final View.OnClickListener clickListener;
    
	public CheckItem(ReorderableCheckAdapter parentAdapter, boolean isChecked) {
        adapter = parentAdapter;
        checked = false;
        checked = isChecked;
        clickListener = new CheckItemClickListener(this, adapter);
	}
	
	@Override
	public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void setChecked(boolean newState) {
        checked = newState;
    }

    @Override
    public final void toggle() {
        checked = !checked;
    }
    
}
