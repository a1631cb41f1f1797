/*
 * Acts on every checked history row: collects their codes into the tab's pendingEntries, fetches
 * the matching rows by PROPID_NO in one query, then deletes or marks each and reloads the tab
 * once.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;

import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.ui.RatingItem;

final class DeleteSelectedListener implements
		DialogInterface.OnClickListener {
	final HistoryTab tab;
	
	DeleteSelectedListener(final HistoryTab tab) {
		this.tab = tab;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			int i = 0;
			String val = "";
			String cond = " IN (";
			// Cleared so an earlier run's codes do not carry over.
			tab.pendingEntries.clear();
			CheckableHistoryItem item = null;
			// checkboxStates and the adapter's items are read by the same index, so position i
			// must refer to the same row in both.
			for (i = 0; i < tab.adapter.checkboxStates.size(); i++) {
				item = (CheckableHistoryItem)tab.adapter.checkboxStates.get(i);
				if (null != item && item.isChecked()) {
					RatingItem rItem = tab.adapter.getItemAt(i);
					// Rows whose code is "-1" are left out.
					if (null != rItem && !"-1".equals(rItem.getCode()))
						tab.pendingEntries.add(rItem.getCode());
				}
			}
			
			if (tab.pendingEntries.size() > 0) {
				// Builds one placeholder per code and a comma-joined argument string; for codes 5
				// and 9 this gives " IN (?,?)" and "5,9", which split back into two arguments.
				for (i = 0; i < tab.pendingEntries.size(); i++) {
					cond = cond + "?";
					if (i != (tab.pendingEntries.size()-1))
						cond = cond + ",";
					val = val + tab.pendingEntries.get(i);
					if (i != (tab.pendingEntries.size()-1))
						val = val + ",";
				}
				cond = cond + ")";
				ContentResolver cr = tab.getContentResolver();
				Cursor c = cr.query(TelviTroContract.HISTORY_URI, new String[] {
						"PROPID_CODEID", "PROPID_NO" }, "PROPID_NO" + cond, val.split(","), null);
				if (null != c) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						// Rows without a code id are deleted; the others get local status 3
						if (c.getString(0).equals("")) {
							cr.delete(TelviTroContract.HISTORY_URI, "PROPID_NO =?", new String[] { c.getString(1) });
						} else {
							ContentValues values = new ContentValues();
							values.put("PROPID_LOCALSTATUS", 03);
							cr.update(TelviTroContract.HISTORY_URI, values, "PROPID_NO =?", new String[] { c.getString(1) });
						}
						c.moveToNext();
					}
					
					c.close();
				}
				HistoryTab.reloadAfterChange(tab);
			}
		} catch (SQLException e) {
		}
	}
}
