/*
 * Shared constants for the app's content provider layer: match codes, column names for each table,
 * database action and message codes, row limits and content URIs built from one authority.
 * TelviTroDatabaseHelper builds its tables from these column names. Each URI's last path segment
 * is the same literal as the helper's table name, so a URI and its table stay paired only by
 * matching strings. Several constants share one string value across tables, so the same column
 * name can belong to different tables depending on the URI it is used with.
 */
package tw.com.telvitro.provider;

import android.net.Uri;

import tw.com.telvitro.IntentActions;

public final class TelviTroContract {

	/**
	 * Match codes 1 to 4 cover only the history, web preview, common data and product preview
	 * tables; the location, event, invoice and sync progress URIs below have no code in this
	 * class.
	 */
	public static final int HISTORY_CODE = 1;
	public static final int WEB_PREVIEW_CODE = 2;
	public static final int COMMON_DATA_CODE = 3;
	public static final int PRODUCT_PREVIEW_CODE = 4;

	// Columns of the preview tables
	public static final String PREVIEW_NO_COLUMN = "NO";
	/**
	 * The web, product, location and event preview tables all use these four columns, with NO as
	 * an autoincrement primary key.
	 */
	public static final String PREVIEW_SAVETIME_COLUMN = "PROPID_SAVETIME";
	public static final String PREVIEW_KEY_COLUMN = "PROPID_KEY";
	public static final String PREVIEW_CONTENT_COLUMN = "PROPID_CONTENT"; 

	// Columns of the common data table
	public static final String COMMON_DATA_CREATE_COLUMN = "PROPID_CREATE";
	public static final String COMMON_DATA_SCAN_COLUMN = "PROPID_SCAN";
	public static final String COMMON_DATA_LASTVERSION_COLUMN = "PROPID_LASTVERSION"; 
	public static final String COMMON_DATA_LASTSYNCDATE_COLUMN = "PROPID_LASTSYNCDATE"; 

	// Columns of the invoice table
	public static final String INVOICE_NO_COLUMN = "NO";
	/**
	 * INVOICE_NO_COLUMN is the same "NO" string as PREVIEW_NO_COLUMN, but in the invoice table it
	 * is a plain NOT NULL integer with no autoincrement, so an insert must supply it.
	 */
	public static final String INVOICE_KEY_COLUMN = "PROPID_KEY";
	public static final String INVOICE_TERM_COLUMN = "PROPID_TERM"; 
	public static final String INVOICE_STATUS_COLUMN = "PROPID_STATUS"; 
	public static final String INVOICE_INVDATE_COLUMN = "PROPID_INVDATE"; 
	public static final String INVOICE_RANDOM_COLUMN = "PROPID_RANDOM"; 
	public static final String INVOICE_UPLOADED_COLUMN = "PROPID_UPLOADED"; 
	public static final String INVOICE_DETAILS_COLUMN = "PROPID_DETAILS"; 

	// Columns of the sync progress table
	public static final String SYNC_PROGRESS_STATUS_COLUMN = "PROPID_SYNCSTATUS";
	/**
	 * This is the same string as COMMON_DATA_LASTSYNCDATE_COLUMN; the two differ only in the table
	 * they are used against.
	 */
	public static final String SYNC_PROGRESS_LASTSYNCDATE_COLUMN = "PROPID_LASTSYNCDATE"; 

	/**
	 * Database actions.
	 */
	public static final int DB_ACTION_NONE = 0;
	public static final int DB_ACTION_INSERT = 1;
	public static final int DB_ACTION_UPDATE = 2;
	public static final int DB_ACTION_DELETE = 3;
	public static final int DB_ACTION_QUERY = 4;
	public static final int DB_ACTION_SYNC = 5; //for sync
	public static final int MAX_PREVIEW_COUNT=500;
	public static final int MAX_HISTORY_COUNT=500;

	public static final String EXTRA_DB_ACTION = "DbAction";

	public static final int MSG_ADD_HISTORY = 1;
	public static final int MSG_DELETE_HISTORY = 2;
	public static final int MSG_UPDATE_HISTORY = 3;
	public static final int MSG_QUERY_HISTORY = 4;
	public static final int MSG_SYNC = 5;
	public static final int MSG_CLEAR = 6;

	public static final String AUTHORITY = IntentActions.PROVIDER_AUTHORITY;

	/**
	 * The content:// style URLs for the tables
	 */
	public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/History");
	public static final Uri WEB_PREVIEW_URI = Uri.parse("content://" + AUTHORITY + "/WebPreview");
	public static final Uri COMMON_DATA_URI = Uri.parse("content://" + AUTHORITY + "/CommonData");
	public static final Uri PRODUCT_PREVIEW_URI = Uri.parse("content://" + AUTHORITY + "/ProductPreview");
	public static final Uri LOCATION_PREVIEW_URI = Uri.parse("content://" + AUTHORITY + "/LocationPreview");
	public static final Uri EVENT_PREVIEW_URI = Uri.parse("content://" + AUTHORITY + "/EventPreview");
	
	public static final Uri TWE_INVOICE_URI = Uri.parse("content://" + AUTHORITY + "/TWeInvoice");
	public static final Uri SYNC_PROGRESS_URI = Uri.parse("content://" + AUTHORITY + "/SyncProgress");

	/**
	 * Constants for Columns of the history table.
	 * 
	 */
	public static final String HISTORY_NO_COLUMN = "PROPID_NO";
	/**
	 * The database helper creates the history table from these: HISTORY_NO_COLUMN is the
	 * autoincrement key, and DATA_SRC and LOCAL_STATUS are NOT NULL with no default, so every
	 * insert must supply both; PRIVATE defaults to 1, STAR and SYNC_VERSION to 0.
	 */
	public static final String HISTORY_CREATED_COLUMN = "PROPID_CREATED";
	public static final String HISTORY_MODIFIED_COLUMN = "PROPID_MODIFIED";
	public static final String HISTORY_SHOW_DATA_COLUMN = "PROPID_SHOWDATA";
	public static final String HISTORY_BARCODE_TYPE_COLUMN = "PROPID_BARCODETYPE";
	public static final String HISTORY_CODE_TYPE_COLUMN = "PROPID_CODETYPE";
	public static final String HISTORY_RAW_DATA_COLUMN = "PROPID_RAWDATA";
	public static final String HISTORY_CODE_ID_COLUMN = "PROPID_CODEID";
	public static final String HISTORY_TAGS_COLUMN = "PROPID_TAGS";
	public static final String HISTORY_PRIVATE_COLUMN = "PROPID_PRIVATE";
	public static final String HISTORY_GEO_COLUMN = "PROPID_GEO";
	public static final String HISTORY_GEO_ADDR_COLUMN = "PROPID_GEOADDR";
	public static final String HISTORY_STAR_COLUMN = "PROPID_STAR";
	public static final String HISTORY_COMMENT_COLUMN = "PROPID_COMMENT";
	public static final String HISTORY_DATA_SRC_COLUMN = "PROPID_DATASRC";
	public static final String HISTORY_SYNC_VERSION_COLUMN = "PROPID_SYNCVERSION";
	public static final String HISTORY_LOCAL_STATUS_COLUMN = "PROPID_LOCALSTATUS";
	

}
