package tw.com.telvitro.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import tw.com.telvitro.provider.TelviTroContract;

/**
 * Static access to the sync state kept in the single SyncProgress row. Writing the row notifies
 * the observers that show the sync spinner and its result.
 */
public final class SyncManager2 {

    /**
     * Status codes: 1 running, 2 success, 3 network unavailable, 4 failure, 5 stopped.
     */
    public static void setSyncState(int status, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN, status);
        if (resolver.update(TelviTroContract.SYNC_PROGRESS_URI, values, null, null) == 0) {
            resolver.insert(TelviTroContract.SYNC_PROGRESS_URI, values);
        }
    }

    /**
     * The time of the last successful sync in UTC "yyyy-MM-dd HH:mm:ss.SSSSSS", or "" if none.
     */
    public static String getLastSyncTime(ContentResolver resolver) {
        String lastSync = "";
        Cursor cursor = resolver.query(TelviTroContract.SYNC_PROGRESS_URI,
                new String[] { TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                lastSync = cursor.getString(0);
            }
            cursor.close();
        }
        return lastSync;
    }

    /**
     * The state of the last or running sync; 0 when no sync has been started.
     */
    public static SyncResult getSyncStatus(ContentResolver resolver) {
        int status = 0;
        Cursor cursor = resolver.query(TelviTroContract.SYNC_PROGRESS_URI,
                new String[] { TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
            cursor.close();
        }
        return new SyncResult(status, "");
    }

    /**
     * True while rows are new or edited locally, or deleted locally but still stored on the server.
     */
    public static boolean hasUnsyncedData(ContentResolver resolver) {
        boolean unsynced = false;
        Cursor cursor = resolver.query(TelviTroContract.HISTORY_URI,
                new String[] { TelviTroContract.HISTORY_NO_COLUMN },
                TelviTroContract.HISTORY_LOCAL_STATUS_COLUMN + " IN (?, ?) OR ("
                        + TelviTroContract.HISTORY_LOCAL_STATUS_COLUMN + " = ? AND "
                        + TelviTroContract.HISTORY_CODE_ID_COLUMN + " <> ?)",
                new String[] { "1", "2", "3", "" }, null);
        if (cursor != null) {
            unsynced = cursor.getCount() > 0;
            cursor.close();
        }
        return unsynced;
    }
}
