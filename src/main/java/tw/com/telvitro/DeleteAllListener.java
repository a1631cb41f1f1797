/*
 * On click, clears history for the current data source: rows lacking a code id are removed, the
 * rest get local status 3, then the tab reloads.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.SQLException;

import tw.com.telvitro.provider.TelviTroContract;

final class DeleteAllListener implements
		DialogInterface.OnClickListener {
	final HistoryTab tab;
	
	DeleteAllListener(final HistoryTab tab) {
		this.tab = tab;
	}

	public final void onClick(DialogInterface dialog, int id) {
		try {
			ContentResolver cr = tab.getContentResolver();
			cr.delete(TelviTroContract.HISTORY_URI, "PROPID_CODEID = '' and PROPID_DATASRC=?", new String[] { HistoryTab.dataSource });
			ContentValues values = new ContentValues();
			values.put("PROPID_LOCALSTATUS", 03);
			// Runs after the delete, so only rows with a code id are left to mark.
			cr.update(TelviTroContract.HISTORY_URI, values, "PROPID_DATASRC=?", new String[] { HistoryTab.dataSource });
			HistoryTab.reloadAfterChange(tab);
		} catch (SQLException e) {
		}
	}
}
