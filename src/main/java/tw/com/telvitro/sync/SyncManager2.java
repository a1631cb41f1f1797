package tw.com.telvitro.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.model.CommitResult;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.sync2.UpdateRequest;
import tw.com.telvitro.ui.UiUtils;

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

    /** History column of each record field the server sends and takes, in the update reply's names. */
    private static final String[][] FIELDS = {
            { "codeid", TelviTroContract.HISTORY_CODE_ID_COLUMN },
            { "createorscan", TelviTroContract.HISTORY_DATA_SRC_COLUMN },
            { "created", TelviTroContract.HISTORY_CREATED_COLUMN },
            { "codeservice", TelviTroContract.HISTORY_BARCODE_TYPE_COLUMN },
            { "codetype", TelviTroContract.HISTORY_CODE_TYPE_COLUMN },
            { "showdata", TelviTroContract.HISTORY_SHOW_DATA_COLUMN },
            { "rawdata", TelviTroContract.HISTORY_RAW_DATA_COLUMN },
            { "tags", TelviTroContract.HISTORY_TAGS_COLUMN },
            { "geo", TelviTroContract.HISTORY_GEO_COLUMN },
            { "geoaddr", TelviTroContract.HISTORY_GEO_ADDR_COLUMN },
            { "comment", TelviTroContract.HISTORY_COMMENT_COLUMN } };
    private static final String[][] NUMBERS = {
            { "private", TelviTroContract.HISTORY_PRIVATE_COLUMN },
            { "star", TelviTroContract.HISTORY_STAR_COLUMN },
            { "syncversion", TelviTroContract.HISTORY_SYNC_VERSION_COLUMN } };

    /**
     * True before the first sync of an account: no CommonData row holds its counts and version.
     */
    public static boolean isFullSyncNeeded(ContentResolver resolver) {
        return getSyncVersion(resolver) < 0;
    }

    /**
     * The server version the local history is in step with, or -1 when none is stored.
     */
    public static int getSyncVersion(ContentResolver resolver) {
        int version = -1;
        Cursor cursor = resolver.query(TelviTroContract.COMMON_DATA_URI,
                new String[] { TelviTroContract.COMMON_DATA_LASTVERSION_COLUMN }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
            cursor.close();
        }
        return version;
    }

    /**
     * Reads an update reply, a page of records or the changes after a version: records to store
     * and code ids the server deleted. A reply whose code is not "00" is refused.
     */
    public static InvoiceResult parseHistoryList(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        if (!reply.optString("code").equals("00")) {
            throw new JSONException("update refused: " + reply.optString("code") + " " + reply.optString("msg"));
        }
        InvoiceResult result = new InvoiceResult();
        JSONArray update = reply.optJSONArray(UpdateRequest.KEY_UPDATE);
        for (int i = 0; update != null && i < update.length(); i++) {
            JSONObject record = update.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(TelviTroContract.EXTRA_DB_ACTION, TelviTroContract.DB_ACTION_INSERT);
            for (String[] field : FIELDS) {
                String value = record.isNull(field[0]) ? "" : record.optString(field[0]);
                values.put(field[1], value.equals(UpdateRequest.KEY_NONE) ? "" : value);
            }
            for (String[] field : NUMBERS) {
                values.put(field[1], record.optInt(field[0], field[0].equals("private") ? 1 : 0));
            }
            result.records.add(values);
        }
        JSONArray del = reply.optJSONArray(UpdateRequest.KEY_DEL);
        for (int i = 0; del != null && i < del.length(); i++) {
            result.deleted.add(del.getString(i));
        }
        return result;
    }

    /**
     * Rows for DataProvider.bulkInsert: the records to store, then the deletions by code id.
     */
    public static List<ContentValues> toContentValues(InvoiceResult result) {
        List<ContentValues> rows = new ArrayList<ContentValues>(result.records);
        for (String codeId : result.deleted) {
            ContentValues values = new ContentValues();
            values.put(TelviTroContract.EXTRA_DB_ACTION, TelviTroContract.DB_ACTION_DELETE);
            values.put(TelviTroContract.HISTORY_CODE_ID_COLUMN, codeId);
            rows.add(values);
        }
        return rows;
    }

    /**
     * The local changes to commit: new rows (status 1, or starred before they had a code id), edited
     * rows and rows deleted here that the server still holds. Never null, so every sync commits
     * and refreshes the counts.
     */
    public static InvoiceResult getUncommittedItems(ContentResolver resolver) {
        InvoiceResult result = new InvoiceResult();
        Cursor cursor = resolver.query(TelviTroContract.HISTORY_URI, null,
                TelviTroContract.HISTORY_LOCAL_STATUS_COLUMN + " IN (?, ?, ?)", new String[] { "1", "2", "3" },
                TelviTroContract.HISTORY_NO_COLUMN + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put(TelviTroContract.HISTORY_NO_COLUMN,
                        cursor.getLong(cursor.getColumnIndex(TelviTroContract.HISTORY_NO_COLUMN)));
                for (String[] field : FIELDS) {
                    String value = cursor.getString(cursor.getColumnIndex(field[1]));
                    values.put(field[1], value == null ? "" : value);
                }
                for (String[] field : NUMBERS) {
                    values.put(field[1], cursor.getInt(cursor.getColumnIndex(field[1])));
                }
                String codeId = values.getAsString(TelviTroContract.HISTORY_CODE_ID_COLUMN);
                int status = cursor.getInt(cursor.getColumnIndex(TelviTroContract.HISTORY_LOCAL_STATUS_COLUMN));
                if (status == 3) {
                    if (codeId.length() > 0) {
                        result.deleted.add(codeId);
                    }
                } else if (codeId.length() == 0) {
                    result.records.add(values);
                } else {
                    result.edited.add(values);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The modify parameters: "add" and "edit" records in the update reply's shape, "del" code ids.
     */
    public static Map<String, Object> toCommitParams(InvoiceResult local) throws JSONException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UpdateRequest.KEY_ADD, toRecords(local.records));
        params.put(UpdateRequest.KEY_EDIT, toRecords(local.edited));
        params.put(UpdateRequest.KEY_DEL, new JSONArray(local.deleted));
        return params;
    }

    private static JSONArray toRecords(List<ContentValues> rows) throws JSONException {
        JSONArray records = new JSONArray();
        for (ContentValues values : rows) {
            JSONObject record = new JSONObject();
            for (String[] field : FIELDS) {
                if (!field[0].equals("codeid") || values.getAsString(field[1]).length() > 0) {
                    record.put(field[0], values.getAsString(field[1]));
                }
            }
            for (String[] field : NUMBERS) {
                record.put(field[0], values.getAsInteger(field[1]).intValue());
            }
            records.put(record);
        }
        return records;
    }

    /**
     * Rows for DataProvider.bulkInsert that mark the committed rows as synced: added rows get the
     * code ids of the reply in order, edited rows the new version, deleted rows go.
     */
    public static List<ContentValues> toCommittedValues(InvoiceResult local, CommitResult commit) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        String[] keys = commit.getAddKeys();
        for (int i = 0; keys != null && i < keys.length && i < local.records.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(TelviTroContract.EXTRA_DB_ACTION, 4);
            values.put(TelviTroContract.HISTORY_CODE_ID_COLUMN, keys[i]);
            values.put(TelviTroContract.HISTORY_SYNC_VERSION_COLUMN, commit.getLastVersion());
            values.put(TelviTroContract.HISTORY_NO_COLUMN,
                    local.records.get(i).getAsString(TelviTroContract.HISTORY_NO_COLUMN));
            rows.add(values);
        }
        for (ContentValues edited : local.edited) {
            ContentValues values = new ContentValues();
            values.put(TelviTroContract.EXTRA_DB_ACTION, 5);
            values.put(TelviTroContract.HISTORY_CODE_ID_COLUMN,
                    edited.getAsString(TelviTroContract.HISTORY_CODE_ID_COLUMN));
            values.put(TelviTroContract.HISTORY_SYNC_VERSION_COLUMN, commit.getLastVersion());
            rows.add(values);
        }
        for (String codeId : local.deleted) {
            ContentValues values = new ContentValues();
            values.put(TelviTroContract.EXTRA_DB_ACTION, 6);
            values.put(TelviTroContract.HISTORY_CODE_ID_COLUMN, codeId);
            rows.add(values);
        }
        return rows;
    }

    /**
     * Stores the server's counts and version after a commit, with the time of this sync; the
     * profile page and the history footer read them.
     */
    public static void applyCommitResult(CommitResult commit, ContentResolver resolver) {
        String now = UiUtils.currentUtcTimestamp();
        ContentValues progress = new ContentValues();
        progress.put(TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN, now);
        if (resolver.update(TelviTroContract.SYNC_PROGRESS_URI, progress, null, null) == 0) {
            resolver.insert(TelviTroContract.SYNC_PROGRESS_URI, progress);
        }
        ContentValues values = new ContentValues();
        values.put(TelviTroContract.COMMON_DATA_CREATE_COLUMN, commit.getCreateCount());
        values.put(TelviTroContract.COMMON_DATA_SCAN_COLUMN, commit.getScanCount());
        values.put(TelviTroContract.COMMON_DATA_LASTVERSION_COLUMN, commit.getLastVersion());
        values.put(TelviTroContract.COMMON_DATA_LASTSYNCDATE_COLUMN, now);
        if (resolver.update(TelviTroContract.COMMON_DATA_URI, values, null, null) == 0) {
            resolver.insert(TelviTroContract.COMMON_DATA_URI, values);
        }
    }
}
