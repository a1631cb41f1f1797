/*
 * Removes or marks the history row whose PROPID_NO equals the tab's selected id: its code id is
 * read first, an empty one means delete, otherwise local status becomes 3, then the tab reloads.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;

import tw.com.telvitro.provider.TelviTroContract;

final class DeleteItemListener implements
		DialogInterface.OnClickListener {
	final HistoryTab tab;
	
	DeleteItemListener(final HistoryTab tab) {
		this.tab = tab;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		try {
			// A selected id of "-1" makes the click do nothing.
			if (!"-1".equals(tab.selectedId)) {
				ContentResolver cr = tab.getContentResolver();
				String codeId = "";
				Cursor c = cr.query(TelviTroContract.HISTORY_URI, new String[] { "PROPID_CODEID" }, "PROPID_NO =?", new String[] { tab.selectedId }, null);
				if (null != c) {
					c.moveToFirst();
					// Walks to the last row, so with several matches the final row's code id wins;
					// with no match codeId stays empty and the delete branch runs.
					while (!c.isAfterLast()) {
						codeId = c.getString(0);
						c.moveToNext();
					}
					c.close();
				}
				
				if (codeId.equals("")) {
					cr.delete(TelviTroContract.HISTORY_URI, "PROPID_NO =?", new String[] { tab.selectedId });
				} else {
					ContentValues values = new ContentValues();
					values.put("PROPID_LOCALSTATUS", 03);
					cr.update(TelviTroContract.HISTORY_URI, values, "PROPID_NO =?", new String[] { tab.selectedId });
				}
				HistoryTab.reloadAfterChange(tab);
			}
		} catch (SQLException e) {
		}
	}
}
