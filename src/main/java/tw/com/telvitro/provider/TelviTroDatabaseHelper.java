/*
 * Opens the app's single SQLite database at schema version 5 and keeps its eight tables in line
 * with the column names in TelviTroContract. SQLiteOpenHelper calls onCreate when no database file
 * exists and onUpgrade when the stored version is lower than DATABASE_VERSION. onCreate issues one
 * CREATE TABLE per table. onUpgrade knows three step paths into version 5, from 4, 3 and 2, that
 * add or rebuild only some tables; any other version pair drops every table and calls onCreate,
 * discarding all data. SQL errors in both methods are caught and ignored, so neither method
 * reports a failed statement.
 */
package tw.com.telvitro.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * This class helps open, create, and upgrade the database file.
 */
final class TelviTroDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Passes a null cursor factory, so queries return the framework's default cursors.
	 */
	TelviTroDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// All eight CREATE statements share one try, so an SQLException on any of them skips the
		// ones after it and is swallowed; the order is history, web preview, common data, the
		// product, location and event previews, invoice, then sync progress.
		try {
			// History
			db.execSQL("create table " + HISTORY_TABLE_NAME + " ("
					+ TelviTroContract.HISTORY_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.HISTORY_CREATED_COLUMN + " DateTime,"
					+ TelviTroContract.HISTORY_MODIFIED_COLUMN + " DateTime,"
					+ TelviTroContract.HISTORY_SHOW_DATA_COLUMN + " TEXT,"
					+ TelviTroContract.HISTORY_BARCODE_TYPE_COLUMN + " TEXT,"
					+ TelviTroContract.HISTORY_CODE_TYPE_COLUMN + " TEXT,"
					+ TelviTroContract.HISTORY_RAW_DATA_COLUMN + " TEXT,"
					+ TelviTroContract.HISTORY_CODE_ID_COLUMN + " TEXT DEFAULT '' NOT NULL,"
					+ TelviTroContract.HISTORY_TAGS_COLUMN + " TEXT DEFAULT '',"
					+ TelviTroContract.HISTORY_PRIVATE_COLUMN + " INTEGER DEFAULT '1' NOT NULL,"
					+ TelviTroContract.HISTORY_GEO_COLUMN + " TEXT DEFAULT '',"
					+ TelviTroContract.HISTORY_GEO_ADDR_COLUMN + " TEXT DEFAULT '',"
					+ TelviTroContract.HISTORY_STAR_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.HISTORY_COMMENT_COLUMN + " TEXT DEFAULT '',"
					+ TelviTroContract.HISTORY_DATA_SRC_COLUMN + " TEXT NOT NULL,"
					+ TelviTroContract.HISTORY_SYNC_VERSION_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.HISTORY_LOCAL_STATUS_COLUMN 
					+ " INTEGER NOT NULL);");
			//Web Preview
			db.execSQL("create table " + WEB_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" +");");
			// Common Data
			db.execSQL("create table " + COMMON_DATA_TABLE_NAME + " ("
					+ TelviTroContract.COMMON_DATA_CREATE_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.COMMON_DATA_SCAN_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.COMMON_DATA_LASTVERSION_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.COMMON_DATA_LASTSYNCDATE_COLUMN 
					+ " DateTime" + ");");
			// Product Preview
			db.execSQL("create table " + PRODUCT_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// Location Preview
			db.execSQL("create table " + LOCATION_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// Event Preview
			db.execSQL("create table " + EVENT_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// TWeInvoice
			db.execSQL("create table " + TWE_INVOICE_TABLE_NAME + " ("
					+ TelviTroContract.INVOICE_NO_COLUMN + " INTEGER NOT NULL,"
					+ TelviTroContract.INVOICE_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_TERM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_INVDATE_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_RANDOM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_UPLOADED_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_DETAILS_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL" + ");");
			// SyncProgress
			db.execSQL("create table " + SYNC_PROGRESS_TABLE_NAME + " ("
					+ TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN 
					+ " DateTime" + ");");
		} catch (SQLException e) {
			// do nothing here
		};
	}

	/**
	 * Each explicit branch requires newVersion to equal 5 exactly, so the three partial paths
	 * apply only while DATABASE_VERSION is 5; any other pair, for example 1 to 5 or 4 to 6, takes
	 * the last branch and rebuilds everything.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, int oldVersion,
			final int newVersion) {
		// From version 4 the invoice table is dropped and rebuilt, losing its rows, and the sync
		// progress table is added; every other table keeps its data.
		if (oldVersion == 4 && newVersion == 5) {
			 // Recreates the invoice table and adds the sync progress table
			 
			Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will create a new table.");
			try {
			db.execSQL("DROP TABLE IF EXISTS " + TWE_INVOICE_TABLE_NAME);
			// Rebuilt with the same columns as in onCreate, so an upgraded database matches a
			// freshly created one.
			db.execSQL("create table " + TWE_INVOICE_TABLE_NAME + " ("
					+ TelviTroContract.INVOICE_NO_COLUMN + " INTEGER NOT NULL,"
					+ TelviTroContract.INVOICE_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_TERM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_INVDATE_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_RANDOM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_UPLOADED_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_DETAILS_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL" + ");");
			db.execSQL("create table " + SYNC_PROGRESS_TABLE_NAME + " ("
					+ TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN 
					+ " DateTime" + ");");
			} catch (SQLException e) {
				// do nothing here
			}
		}
		else if (oldVersion == 3 && newVersion == 5) {
			 // Adds the invoice and sync progress tables
			 
			Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will create a new table.");
			// From version 3 nothing is dropped; the invoice table and then the sync progress
			// table are created, and an exception on the first skips the second.
			try {
			db.execSQL("create table " + TWE_INVOICE_TABLE_NAME + " ("
					+ TelviTroContract.INVOICE_NO_COLUMN + " INTEGER NOT NULL,"
					+ TelviTroContract.INVOICE_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_TERM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_INVDATE_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_RANDOM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_UPLOADED_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_DETAILS_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL" + ");");
			db.execSQL("create table " + SYNC_PROGRESS_TABLE_NAME + " ("
					+ TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
					+ TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN 
					+ " DateTime" + ");");
			} catch (SQLException e) {
				// do nothing here
			}
		}
		else if (oldVersion == 2 && newVersion == 5) {
			/**
			 * Recreates the web preview table and adds the location, event,
			 * invoice and sync progress tables
			 */
			Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will create two tables.");
			// From version 2 the web preview table is dropped and recreated empty, then the
			// location preview, event preview, invoice and sync progress tables are added;
			// history, common data and product preview keep their rows.
			try {
			db.execSQL("DROP TABLE IF EXISTS " + WEB_PREVIEW_TABLE_NAME);
			// Web Preview
			db.execSQL("create table " + WEB_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// Location Preview
			db.execSQL("create table " + LOCATION_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// Event Preview
			db.execSQL("create table " + EVENT_PREVIEW_TABLE_NAME + " ("
					+ TelviTroContract.PREVIEW_NO_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ TelviTroContract.PREVIEW_SAVETIME_COLUMN + " DateTime,"
					+ TelviTroContract.PREVIEW_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.PREVIEW_CONTENT_COLUMN + " TEXT" + ");");
			// TWeInvoice
			db.execSQL("create table " + TWE_INVOICE_TABLE_NAME + " ("
					+ TelviTroContract.INVOICE_NO_COLUMN + " INTEGER NOT NULL,"
					+ TelviTroContract.INVOICE_KEY_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_TERM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_INVDATE_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_RANDOM_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_UPLOADED_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_DETAILS_COLUMN + " TEXT,"
					+ TelviTroContract.INVOICE_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL" + ");");
			// SyncProgress
			db.execSQL("create table " + SYNC_PROGRESS_TABLE_NAME + " ("
						+ TelviTroContract.SYNC_PROGRESS_STATUS_COLUMN + " INTEGER DEFAULT '0' NOT NULL,"
						+ TelviTroContract.SYNC_PROGRESS_LASTSYNCDATE_COLUMN 
						+ " DateTime" + ");");
			} catch (SQLException e) {
				/**
				 * Do nothing here
				 */
			}
		} else {
			// This is the destructive fallback: it logs a warning, drops all eight tables, then
			// rebuilds them empty through onCreate.
			Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			try {
			// Drop the table
			db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + WEB_PREVIEW_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + COMMON_DATA_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_PREVIEW_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LOCATION_PREVIEW_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + EVENT_PREVIEW_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TWE_INVOICE_TABLE_NAME);
			// The drop list must name every table onCreate creates, or a leftover table would make
			// its CREATE fail in onCreate and, through the shared try there, skip the tables after
			// it.
			db.execSQL("DROP TABLE IF EXISTS " + SYNC_PROGRESS_TABLE_NAME);
			} catch (SQLException e) {
				/**
				 * Do nothing here
				 */
			}
			// onCreate runs even if a DROP threw, since that exception is caught above.
			onCreate(db);
		} 
	}

	private static final String TAG = "TelviTroDatabase";
	private static final String DATABASE_NAME = "TelviTroDataBase";
	/**
	 * Raising this number without adding matching branches sends every existing database into
	 * onUpgrade's drop-everything branch.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Common data has no key column, so nothing in the schema limits it to one row.
	 */
	static final String COMMON_DATA_TABLE_NAME = "CommonData";
	/**
	 * These names also appear as literal path segments of the content URIs in TelviTroContract,
	 * so keep both in step.
	 */
	static final String HISTORY_TABLE_NAME = "History";
	static final String WEB_PREVIEW_TABLE_NAME = "WebPreview";
	static final String PRODUCT_PREVIEW_TABLE_NAME = "ProductPreview";
	static final String LOCATION_PREVIEW_TABLE_NAME = "LocationPreview";
	static final String EVENT_PREVIEW_TABLE_NAME = "EventPreview";
	static final String TWE_INVOICE_TABLE_NAME = "TWeInvoice";
	static final String SYNC_PROGRESS_TABLE_NAME = "SyncProgress";

}
