/*
 * List adapter over strings in which each row has a label and a checkbox, and rows can be moved or
 * removed by drag-and-drop. Check state lives in CheckItem objects in checkables, which getView
 * creates on first display from the initial checkedStates array. onItemMoved and onItemRemoved
 * keep items and checkables in the same order. isItemChecked reads from checkables, so a row must
 * have been displayed before its state can be queried.
 */
package tw.com.telvitro.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.telvitro.R;

import java.util.ArrayList;
import java.util.List;

public final class ReorderableCheckAdapter extends BaseAdapter
implements OnItemMoveListener, OnItemRemoveListener {
	/**
	 * Holds one CheckItem per row in the same order as items, filled in by getView.
	 */
	private List checkables;
    /**
     * These values only seed new CheckItems; later toggles and moves do not change them.
     */
    private boolean[] checkedStates;
    private ArrayList items;
    private int[] textViewIds;
    private int[] layoutIds;
    private LayoutInflater inflater;
    
	/**
	 * Uses the platform single-line row layout and its text1 label.
	 */
	private ReorderableCheckAdapter(Context ctx, ArrayList list, boolean[] itemsChecked) {
        checkedStates = itemsChecked;
		initialize(ctx, new int[]{android.R.layout.simple_list_item_1}, new int[]{android.R.id.text1}, list);
	}

	public ReorderableCheckAdapter(Context ctx, int[] layoutArray, int[] viewIdArray, ArrayList list, boolean[] itemsChecked) {
        checkedStates = itemsChecked;
		initialize(ctx, layoutArray, viewIdArray, list);
	}

	private void initialize(Context ctx, int[] layoutArray, int[] viewIdArray, ArrayList itms) {
		inflater = LayoutInflater.from(ctx);
        textViewIds = viewIdArray;
        layoutIds = layoutArray;
		items = itms;
		checkables = new ArrayList();
	}

    private String getItemText(int index) {
        return (String) items.get(index);
    }

    @Override
    public final void onItemRemoved(int index) {
        // An out-of-range index is ignored. checkables is trimmed only when that row already has a
        // CheckItem.
        if ((index >= 0) && (index < items.size())) {
            items.remove(index);
            if (index < checkables.size()) {
                checkables.remove(index);
            }
        }
    }

    /**
     * The item is removed before it is inserted, so it ends at index to; moving 0 to 2 in [A,B,C]
     * gives [B,C,A]. The row's check state in checkables moves with it.
     */
    @Override
    public final void onItemMoved(int from, int to) {
		String item = (String) items.get(from);
        items.remove(from);
        items.add(to, item);
        // The remove is evaluated before the add, so checkables shifts the same way as items.
        checkables.add(to, checkables.remove(from));
	}

    public final boolean isItemChecked(int index) {
        return ((CheckItem) checkables.get(index)).isChecked();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return (String) items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // Ids are positions, so a row's id changes after a move.
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
            // Only the first layout and the first text-view id are used.
            convertView = inflater.inflate(this.layoutIds[0], null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(textViewIds[0]);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText((String) items.get(index));
        // When checkables has fewer than index + 1 entries, a new CheckItem seeded from
        // checkedStates[index] is appended to the end. Showing rows 0, 1 and 2 in order creates
        // three items in matching order.
        if (checkables.size() < (index+1)) {
            CheckItem newItem = new CheckItem(this, checkedStates[index]);
            checkables.add(newItem);
            holder.checkBox.setChecked(newItem.checked);
            holder.checkBox.setOnClickListener(newItem.clickListener);
        } else {
        	CheckItem item = (CheckItem) checkables.get(index);
            holder.checkBox.setChecked(item.checked);
            // Rebinding the listener on a recycled view means a tap toggles the CheckItem of the
            // row now shown, not the row the view showed before.
            holder.checkBox.setOnClickListener(item.clickListener);
        }
        return convertView;
    }

}
