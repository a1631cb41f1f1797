/*
 * Exposes eight SQLite tables (History, four preview caches, TWeInvoice, CommonData and
 * SyncProgress) to other components through content URIs. A static UriMatcher turns each URI into
 * a table code, and query, insert, update, delete and getType switch on that code to act on the
 * table of the same name. Each of them gets its database from the helper that onCreate builds.
 * bulkInsert accepts only History and applies a batch of sync actions inside one transaction.
 * Change notifications are sent only for History, CommonData and SyncProgress, so observers of the
 * other tables are never told about writes.
 */
package tw.com.telvitro.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

public class DataProvider extends ContentProvider {

	private static final String DATABASE_NAME = "TelviTroDataBase";
	private static final int DATABASE_VERSION = 5;
	/**
	 * Public table name, also used by bulkInsert's own lookups on History.
	 */
	public static final String HISTORY_TABLE = "History";
	private static final String WEB_PREVIEW_TABLE = "WebPreview";
	private static final String COMMON_DATA_TABLE = "CommonData";
	private static final String PRODUCT_PREVIEW_TABLE = "ProductPreview";
	private static final String LOCATION_PREVIEW_TABLE = "LocationPreview";
	private static final String EVENT_PREVIEW_TABLE = "EventPreview";
	private static final String TWE_INVOICE_TABLE = "TWeInvoice";
	private static final String SYNC_PROGRESS_TABLE = "SyncProgress";
	
	/**
	 * PROPID_CODEID is the key bulkInsert matches incoming records on; it defaults to the empty
	 * string, not null. PROPID_DATASRC and PROPID_LOCALSTATUS are NOT NULL with no default, so any
	 * insert into History must supply both.
	 */
	private static final String CREATE_HISTORY_TABLE = "create table History (" +	// History
			"PROPID_NO INTEGER PRIMARY KEY AUTOINCREMENT," +
			"PROPID_CREATED DateTime," +
			"PROPID_MODIFIED DateTime," +
			"PROPID_SHOWDATA TEXT," +
			"PROPID_BARCODETYPE TEXT," +
			"PROPID_CODETYPE TEXT," +
			"PROPID_RAWDATA TEXT," +
			"PROPID_CODEID TEXT DEFAULT '' NOT NULL," +
			"PROPID_TAGS TEXT DEFAULT ''," +
			"PROPID_PRIVATE INTEGER DEFAULT '1' NOT NULL," +
			"PROPID_GEO TEXT DEFAULT ''," +
			"PROPID_GEOADDR TEXT DEFAULT ''," +
			"PROPID_STAR INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_COMMENT TEXT DEFAULT ''," +
			"PROPID_DATASRC TEXT NOT NULL," +
			"PROPID_SYNCVERSION INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_LOCALSTATUS INTEGER NOT NULL" +
    		");";
	/**
	 * WebPreview, ProductPreview, LocationPreview and EventPreview share one layout: an
	 * autoincrement row number, a save time, a lookup key and the stored content.
	 */
	private static final String CREATE_WEB_PREVIEW_TABLE = "create table WebPreview (" +	// WebPreview
			"NO INTEGER PRIMARY KEY AUTOINCREMENT," +
			"PROPID_SAVETIME DateTime," +
			"PROPID_KEY TEXT," +
			"PROPID_CONTENT TEXT" +
			");";
	private static final String CREATE_PRODUCT_PREVIEW_TABLE = "create table ProductPreview (" +	// ProductPreview
			"NO INTEGER PRIMARY KEY AUTOINCREMENT," +
			"PROPID_SAVETIME DateTime," +
			"PROPID_KEY TEXT," +
			"PROPID_CONTENT TEXT" +
			");";
	private static final String CREATE_LOCATION_PREVIEW_TABLE = "create table LocationPreview (" +	// LocationPreview
			"NO INTEGER PRIMARY KEY AUTOINCREMENT," +
			"PROPID_SAVETIME DateTime," +
			"PROPID_KEY TEXT," +
			"PROPID_CONTENT TEXT" +
			");";
	private static final String CREATE_EVENT_PREVIEW_TABLE = "create table EventPreview (" +	// EventPreview
			"NO INTEGER PRIMARY KEY AUTOINCREMENT," +
			"PROPID_SAVETIME DateTime," +
			"PROPID_KEY TEXT," +
			"PROPID_CONTENT TEXT" +
			");";
	/**
	 * Unlike the preview tables, NO here has no autoincrement or primary key, so the caller must
	 * supply it on every insert.
	 */
	private static final String CREATE_TWE_INVOICE_TABLE = "create table TWeInvoice (" +	// TWeInvoice
			"NO INTEGER NOT NULL," +
			"PROPID_KEY TEXT," +
			"PROPID_TERM TEXT," +
			"PROPID_INVDATE TEXT," +
			"PROPID_RANDOM TEXT," +
			"PROPID_UPLOADED TEXT," +
			"PROPID_DETAILS TEXT," +
			"PROPID_STATUS INTEGER DEFAULT '0' NOT NULL" +
			");";
	/**
	 * CommonData and SyncProgress have no key column, so updates and deletes on them reach rows
	 * only through the caller's selection.
	 */
	private static final String CREATE_COMMON_DATA_TABLE = "create table CommonData (" +// CommonData
			"PROPID_CREATE INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_SCAN INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_LASTVERSION INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_LASTSYNCDATE DateTime" +
			");";
	private static final String CREATE_SYNC_PROGRESS_TABLE = "create table SyncProgress (" + // SyncProgress
			"PROPID_SYNCSTATUS INTEGER DEFAULT '0' NOT NULL," +
			"PROPID_LASTSYNCDATE DateTime" +
			");";
	
    /**
     * Set in onCreate; every provider method gets its database from it instead of holding a
     * database reference.
     */
    private TelviTroDatabaseHelper databaseHelper;
    
    // int for UriMatcher
    private static final int HISTORY_CODE = 1;
    private static final int WEB_PREVIEW_CODE = 2;
    private static final int COMMON_DATA_CODE = 3;
    private static final int PRODUCT_PREVIEW_CODE = 4;
    private static final int LOCATION_PREVIEW_CODE = 5;
    private static final int EVENT_PREVIEW_CODE = 6;
    private static final int TWE_INVOICE_CODE = 7;
    private static final int SYNC_PROGRESS_CODE = 8;
 
    // UriMatcher
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each path is a bare table name with no id segment, so a URI such as the table URI with
        // "/5" appended gives NO_MATCH and the methods below throw IllegalArgumentException for
        // it.
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "History", HISTORY_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "WebPreview", WEB_PREVIEW_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "CommonData", COMMON_DATA_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "ProductPreview", PRODUCT_PREVIEW_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "LocationPreview", LOCATION_PREVIEW_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "EventPreview", EVENT_PREVIEW_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "TWeInvoice", TWE_INVOICE_CODE);
        URI_MATCHER.addURI(TelviTroContract.AUTHORITY, "SyncProgress", SYNC_PROGRESS_CODE);
        
    }
    
    /**
     * Applies a batch of History changes, each ContentValues carrying a "DbAction" code: 1 or 2
     * upsert, 3 or 6 delete, 4 re-key a local row, 5 set the sync version; any other code is
     * skipped. It returns 1 once all rows are committed and 0 if any row throws, not a row count.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
        case HISTORY_CODE:
        	// 1 once the transaction has been marked successful, else 0
        	int result = 0;
        	// Declared outside the loop so the finally block can close a cursor left open when a
        	// query or read throws partway through.
        	Cursor status_cursor = null;
        	Cursor repeat_cursor = null;
        	SQLiteStatement statement = null, updateStatement = null, deleteStatement = null, updateScanNo = null, updateStatus = null;
        	// One transaction covers the whole batch, so a failure on any row also discards the
        	// rows already applied before it.
        	db.beginTransaction();
        	try {
        		// PROPID_NO and PROPID_MODIFIED are left out: NO is assigned by autoincrement and
        		// MODIFIED stays null.
        		String sql = "insert into " + HISTORY_TABLE + "(PROPID_CREATED,PROPID_SHOWDATA,PROPID_BARCODETYPE,PROPID_CODETYPE,PROPID_RAWDATA,PROPID_CODEID,PROPID_TAGS,PROPID_PRIVATE,PROPID_GEO," +
            			 "PROPID_GEOADDR,PROPID_STAR,PROPID_COMMENT,PROPID_DATASRC,PROPID_SYNCVERSION,PROPID_LOCALSTATUS) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        		statement = db.compileStatement(sql);
        		// Matches on PROPID_CODEID, so every row sharing that code id is overwritten with
        		// the same values.
        		updateStatement = db.compileStatement("update History set PROPID_CREATED= ?, PROPID_SHOWDATA= ?, PROPID_BARCODETYPE= ?, PROPID_CODETYPE= ?, PROPID_RAWDATA= ?, PROPID_TAGS= ?, PROPID_PRIVATE= ?, PROPID_GEO= ?, PROPID_GEOADDR= ?, PROPID_STAR= ?, PROPID_COMMENT= ?, PROPID_DATASRC= ?, PROPID_SYNCVERSION= ?, PROPID_LOCALSTATUS= ? where PROPID_CODEID= ?");
        		deleteStatement = db.compileStatement("delete from History where PROPID_CODEID= ?");
        		// Targets one row by its local PROPID_NO, giving it a code id and setting it to
        		// status 4.
        		updateScanNo = db.compileStatement("update History set PROPID_CODEID= ?, PROPID_SYNCVERSION= ?, PROPID_LOCALSTATUS=4 where PROPID_NO= ?");
        		updateStatus = db.compileStatement("update History set PROPID_SYNCVERSION= ?, PROPID_LOCALSTATUS=4 where PROPID_CODEID= ?");
        		
        		for (ContentValues v : values) {
        			// getAsInteger returns null when "DbAction" is missing, and unboxing that
        			// throws; the catch below then turns the whole batch into 0.
        			int action = v.getAsInteger("DbAction");
                    switch (action) {
                        // Both actions upsert: an existing row is refreshed by code id, otherwise
                        // a matching local row or a new row receives the record.
                        case 1:
                        case 2:
                        	String pid = v.getAsString("PROPID_CODEID");
                        	int localStatus = -1;
                        	boolean hasData = false;
                        	// Reads the status of the rows already holding this code id. On an
                        	// empty cursor isAfterLast is already true, so hasData stays false;
                        	// with several rows, the last row's status wins.
                        	status_cursor = db.query(HISTORY_TABLE, new String[]{"PROPID_LOCALSTATUS"}, "PROPID_CODEID = ?", new String[]{pid}, null, null, null);
                        	if (status_cursor != null) {
                        		status_cursor.moveToFirst();
                        		while (!status_cursor.isAfterLast()) {
                        			hasData = true;
                        			localStatus = status_cursor.getInt(0);
                        			status_cursor.moveToNext();
                        		}
                        		status_cursor.close();
                        	}
                        	if (hasData) {
                        		// An existing row is overwritten only when its status is 4. With
                        		// any other status the incoming record is dropped and that row is
                        		// left as it is.
                        		if(localStatus == 4) {
                        			updateStatement.bindString(1, v.getAsString("PROPID_CREATED"));//modify
                        			updateStatement.bindString(2, v.getAsString("PROPID_SHOWDATA"));
                        			updateStatement.bindString(3, v.getAsString("PROPID_BARCODETYPE"));
                        			updateStatement.bindString(4, v.getAsString("PROPID_CODETYPE"));
                        			updateStatement.bindString(5, v.getAsString("PROPID_RAWDATA"));
                        			updateStatement.bindString(6, v.getAsString("PROPID_TAGS"));
                        			updateStatement.bindLong(7, v.getAsInteger("PROPID_PRIVATE"));
                        			updateStatement.bindString(8, v.getAsString("PROPID_GEO"));
                        			updateStatement.bindString(9, v.getAsString("PROPID_GEOADDR"));
                        			updateStatement.bindLong(10, v.getAsInteger("PROPID_STAR"));
                        			updateStatement.bindString(11, v.getAsString("PROPID_COMMENT"));
                        			updateStatement.bindString(12, v.getAsString("PROPID_DATASRC"));
                        			updateStatement.bindLong(13, v.getAsInteger("PROPID_SYNCVERSION"));
                        			// Status is forced to 4 whatever PROPID_LOCALSTATUS the caller
                        			// passed.
                        			updateStatement.bindLong(14, 4);
                        			updateStatement.bindString(15, v.getAsString("PROPID_CODEID"));
                        			updateStatement.execute();
                        		}
                        	} else {
                        		// No row has this code id yet, so it looks for a local row in
                        		// status 1 with the same creation time and data source. That row
                        		// takes on the code id instead of a duplicate being inserted.
                        		repeat_cursor = db.query(HISTORY_TABLE, new String[]{"PROPID_NO"}, "PROPID_LOCALSTATUS =? and PROPID_CREATED =? and PROPID_DATASRC =?", 
										 		new String[]{Integer.valueOf(1).toString(), v.getAsString("PROPID_CREATED"), v.getAsString("PROPID_DATASRC")} , null, null, null);
	        					String currNo = "";
	        					boolean hasNo = false;
	        					if (repeat_cursor != null) {
	        						repeat_cursor.moveToFirst();
	        						while (!repeat_cursor.isAfterLast()) {
	        							hasNo = true;
	        							currNo = repeat_cursor.getString(0);
	        							repeat_cursor.moveToNext();
	        						}
	        						repeat_cursor.close();
	        					}
	        					
        						// If several rows match, only the last PROPID_NO read is re-keyed.
        						// For example, with matches 3 and 7, row 7 gets the code id and
        						// row 3 keeps status 1.
        						if(hasNo && currNo.length() > 0) {
        							// Update No
        							updateScanNo.bindString(1, v.getAsString("PROPID_CODEID"));
        							updateScanNo.bindLong(2, v.getAsInteger("PROPID_SYNCVERSION"));
        							updateScanNo.bindString(3, currNo);
        							updateScanNo.execute();
        						} else {
                        			// No matching local row, so a new row is inserted with the
                        			// incoming values and status 4.
                        			statement.bindString(1, v.getAsString("PROPID_CREATED"));
                        			statement.bindString(2, v.getAsString("PROPID_SHOWDATA"));
                        			statement.bindString(3, v.getAsString("PROPID_BARCODETYPE"));
                        			statement.bindString(4, v.getAsString("PROPID_CODETYPE"));
                        			statement.bindString(5, v.getAsString("PROPID_RAWDATA"));
                        			statement.bindString(6, v.getAsString("PROPID_CODEID"));
                        			statement.bindString(7, v.getAsString("PROPID_TAGS"));
                        			statement.bindLong(8, v.getAsInteger("PROPID_PRIVATE"));
                        			statement.bindString(9, v.getAsString("PROPID_GEO"));
                        			statement.bindString(10, v.getAsString("PROPID_GEOADDR"));
                        			statement.bindLong(11, v.getAsInteger("PROPID_STAR"));
                        			statement.bindString(12, v.getAsString("PROPID_COMMENT"));
                        			statement.bindString(13, v.getAsString("PROPID_DATASRC"));
                        			statement.bindLong(14, v.getAsInteger("PROPID_SYNCVERSION"));
                        			statement.bindLong(15, 4);
                        			statement.execute();
        						}
        					}
                            break;
                        // Deletes every row with the given code id; a code id with no rows is a
                        // no-op.
                        case 3:
                        case 6:
                        	deleteStatement.bindString(1, v.getAsString("PROPID_CODEID"));
                        	deleteStatement.execute();
                            break;
                       // Unlike actions 1 and 2, the target row comes straight from the caller's
                       // PROPID_NO, with no lookup.
                       case 4:
                    	   updateScanNo.bindString(1, v.getAsString("PROPID_CODEID"));
                    	   updateScanNo.bindLong(2, v.getAsInteger("PROPID_SYNCVERSION"));
                    	   updateScanNo.bindString(3, v.getAsString("PROPID_NO"));
                    	   updateScanNo.execute();
                   		break;
                     // Changes only the sync version and sets status 4; the other columns keep
                     // their values.
                     case 5:
                    	 updateStatus.bindLong(1, v.getAsInteger("PROPID_SYNCVERSION"));
                    	 updateStatus.bindString(2, v.getAsString("PROPID_CODEID"));
                    	 updateStatus.execute();
                    	 break;
                    }
        		}
        		// Marks the batch for commit before notifying, so observers are told only after
        		// every row has been applied without an exception.
        		db.setTransactionSuccessful();
        		result = 1;
        		getContext().getContentResolver().notifyChange(uri, null);
				return result;
            } catch (Exception e) {
            	// Any exception is swallowed. Because setTransactionSuccessful was not reached,
            	// endTransaction rolls the batch back and 0 is returned.
            	return result;
            }
        	finally {	
        		// Cursors and compiled statements are released before the transaction ends, on
        		// both the success and the failure path.
        		if (status_cursor != null && !status_cursor.isClosed())
        			status_cursor.close();
        		if (repeat_cursor != null && !repeat_cursor.isClosed())
        			repeat_cursor.close();
        		if (statement != null) statement.close();
        		if (updateStatement != null) updateStatement.close();
        		if (deleteStatement != null) deleteStatement.close();
        		if (updateScanNo != null) updateScanNo.close();
        		if (updateStatus != null) updateStatus.close();
        		// Commits if the batch was marked successful, otherwise rolls it back.
        		db.endTransaction();
        	}
        // Any URI other than History reaches this branch.
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);	
        }
    }
    /**
     * Passes selection and whereArgs straight to SQLiteDatabase.delete, where a null selection
     * removes every row of the table. It returns the number of rows removed and notifies only for
     * History, CommonData and SyncProgress.
     */
    @Override
    public int delete(Uri uri, String selection, String[] whereArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
		case HISTORY_CODE:
            count = db.delete(HISTORY_TABLE, selection, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
		case WEB_PREVIEW_CODE:
            count = db.delete(WEB_PREVIEW_TABLE, selection, whereArgs);
            break;
		case COMMON_DATA_CODE:
            count = db.delete(COMMON_DATA_TABLE, selection, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;          
		case PRODUCT_PREVIEW_CODE:
            count = db.delete(PRODUCT_PREVIEW_TABLE, selection, whereArgs);
			break;
		case LOCATION_PREVIEW_CODE:
            count = db.delete(LOCATION_PREVIEW_TABLE, selection, whereArgs);
			break;
		case EVENT_PREVIEW_CODE:
            count = db.delete(EVENT_PREVIEW_TABLE, selection, whereArgs);
			break;
		case TWE_INVOICE_CODE:
            count = db.delete(TWE_INVOICE_TABLE, selection, whereArgs);
			break;
		case SYNC_PROGRESS_CODE:
            count = db.delete(SYNC_PROGRESS_TABLE, selection, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
			break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return count;
    }

    /**
     * Builds the type string as the authority, a slash and the table name; for History that is
     * AUTHORITY + "/History".
     */
    @Override
    public String getType(Uri uri) {
        String type;
        switch (URI_MATCHER.match(uri)) {
		case HISTORY_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "History";
            break;
		case WEB_PREVIEW_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "WebPreview";
            break;
		case COMMON_DATA_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "CommonData";
            break;
		case PRODUCT_PREVIEW_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "ProductPreview";
            break;
		case LOCATION_PREVIEW_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "LocationPreview";
			break;
		case EVENT_PREVIEW_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "EventPreview";
			break;
		case TWE_INVOICE_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "TWeInvoice";
			break;
		case SYNC_PROGRESS_CODE:
            type = TelviTroContract.AUTHORITY + "/" + "SyncProgress";
			break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return type;
    }

    /**
     * For History the new row id is appended to the URI; for example, id 12 gives the History URI
     * ending in "/12", and an id of -1 raises SQLException. For the other tables the result of
     * db.insert is not checked and the given URI is returned as is.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Uri resultUri;
        switch (URI_MATCHER.match(uri)) {
        case HISTORY_CODE:
            // The empty nullColumnHack is handed to SQLiteDatabase.insert as given; History rows
            // still need PROPID_DATASRC and PROPID_LOCALSTATUS, or the NOT NULL constraints fail.
            long id = db.insert(HISTORY_TABLE, "", values);
            if (id > 0) {
                resultUri = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(uri, null);
            } else {
                throw new SQLException("Failed to insert row into " + uri);
            }
            break;
        case WEB_PREVIEW_CODE:
            db.insert(WEB_PREVIEW_TABLE, "", values);
            resultUri = uri;
            break;
        case COMMON_DATA_CODE:
            db.insert(COMMON_DATA_TABLE, "", values);
            resultUri = uri;
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        case PRODUCT_PREVIEW_CODE:
            db.insert(PRODUCT_PREVIEW_TABLE, "", values);
            resultUri = uri;
            break;
        case LOCATION_PREVIEW_CODE:
            db.insert(LOCATION_PREVIEW_TABLE, "", values);
            resultUri = uri;
            break;
        case EVENT_PREVIEW_CODE:
            db.insert(EVENT_PREVIEW_TABLE, "", values);
             resultUri = uri; 
            break;
        case TWE_INVOICE_CODE:
            db.insert(TWE_INVOICE_TABLE, "", values);
            resultUri = uri;
            break;
        case SYNC_PROGRESS_CODE:
            db.insert(SYNC_PROGRESS_TABLE, "", values);
            resultUri = uri;
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return resultUri;
    }

    /**
     * Only builds the database helper; returning true reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        this.databaseHelper = new TelviTroDatabaseHelper(this.getContext());
        return true;
    }

    /**
     * Runs a plain table query with the caller's projection, selection and sort order, with no
     * grouping. No notification URI is set on the returned cursor, and closing it is left to the
     * caller.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
		case HISTORY_CODE:
            cursor = db.query(HISTORY_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            break;
		case WEB_PREVIEW_CODE:
            cursor = db.query(WEB_PREVIEW_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            break;
		case COMMON_DATA_CODE:
            cursor = db.query(COMMON_DATA_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            break;
		case PRODUCT_PREVIEW_CODE:
            cursor = db.query(PRODUCT_PREVIEW_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case LOCATION_PREVIEW_CODE:
            cursor = db.query(LOCATION_PREVIEW_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case EVENT_PREVIEW_CODE:
            cursor = db.query(EVENT_PREVIEW_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case TWE_INVOICE_CODE:
            cursor = db.query(TWE_INVOICE_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SYNC_PROGRESS_CODE:
            cursor = db.query(SYNC_PROGRESS_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return cursor;
    }

    /**
     * Uses the same rules as delete: selection and arguments are passed through, the affected row
     * count is returned, and only History, CommonData and SyncProgress send a change notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case HISTORY_CODE:
            count = db.update(HISTORY_TABLE, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        case WEB_PREVIEW_CODE:
            count = db.update(WEB_PREVIEW_TABLE, values, selection, selectionArgs);
            break;
        case COMMON_DATA_CODE:
            count = db.update(COMMON_DATA_TABLE, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        case PRODUCT_PREVIEW_CODE:
            count = db.update(PRODUCT_PREVIEW_TABLE, values, selection, selectionArgs);
			break;
        case LOCATION_PREVIEW_CODE:
        	count = db.update(LOCATION_PREVIEW_TABLE, values, selection, selectionArgs);
			break;
        case EVENT_PREVIEW_CODE:
            count = db.update(EVENT_PREVIEW_TABLE, values, selection, selectionArgs);
			break;
        case TWE_INVOICE_CODE:
            count = db.update(TWE_INVOICE_TABLE, values, selection, selectionArgs);
			break;
        case SYNC_PROGRESS_CODE:
            count = db.update(SYNC_PROGRESS_TABLE, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return count;
    }

}
