/*
 * Shows the saved history of scanned or created codes as a sectioned list, grouped by the chosen
 * sort column, with search, delete, export, sync and invoice actions. onCreate reads the search
 * word and data source from the launching intent, builds the views and adapter, registers two
 * content observers, and then calls reloadList. reloadList runs queryHistory against the history
 * provider and copies the returned headers and per-section item lists into the two lists it shares
 * with the adapter. Picking a sort from the action-bar spinner saves the column to preferences and
 * reloads. Submitting a search starts a new instance of this activity in search mode, and the
 * static dataSource carries the source between instances.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import tw.com.telvitro.export.DataExporter;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.sync.SyncManager;
import tw.com.telvitro.sync.SyncManager2;
import tw.com.telvitro.sync.SyncResult;
import tw.com.telvitro.ui.AppRater;
import tw.com.telvitro.ui.RatingItem;
import tw.com.telvitro.ui.SectionListView;
import tw.com.telvitro.ui.UiUtils;

/**
 * Serves as its own listener for the delete button, the sort spinner and the search view, so each
 * callback reads and changes the fields below directly.
 */
public class HistoryTab extends ActivityHelper implements View.OnClickListener,
		ActionBar.OnNavigationListener, SearchView.OnCloseListener,
		SearchView.OnQueryTextListener {

	// ----------------------------------------------------------
	// Constants
	// ----------------------------------------------------------
	private static final int COLUMN_NO = 0;
	/**
	 * Cursor indexes into PROPID_NO onward in PROJECTION_COLUMNS; each number must match its
	 * name's position there, because queryHistory reads every row by these indexes and not by
	 * column name.
	 */
	private static final int COLUMN_CREATED = 1;
	private static final int COLUMN_SHOW_DATA = 2;
	private static final int COLUMN_BARCODE_TYPE = 3;
	private static final int COLUMN_CODE_TYPE = 4;
	private static final int COLUMN_RAW_DATA = 5;
	private static final int COLUMN_GEO = 6;
	private static final int COLUMN_GEO_ADDR = 7;
	private static final int COLUMN_STAR = 8;
	
	private static final int COLUMN_TAGS = 9;
	
	private static final int SORT_ORDER_ASC = 1;
	private static final int SORT_ORDER_DESC = 2;
	
	/**
	 * Shared by both queries in queryHistory; reordering it would shift every COLUMN_ index above.
	 */
	private static final String[] PROJECTION_COLUMNS = {
			"PROPID_NO", "PROPID_CREATED", "PROPID_SHOWDATA", "PROPID_BARCODETYPE",
			"PROPID_CODETYPE", "PROPID_RAWDATA", "PROPID_GEO", "PROPID_GEOADDR",
			"PROPID_STAR", "PROPID_TAGS"};

	// ----------------------------------------------------------
	// Variables
	// ----------------------------------------------------------
	// "s" for scanned codes, "c" for created codes
	static String dataSource = "s";
	/**
	 * Watches HISTORY_URI and its descendants; registered in onCreate and released in onDestroy.
	 */
	private HistoryObserver historyObserver;
	/**
	 * Watches SYNC_PROGRESS_URI so sync progress can update this screen; released in onDestroy
	 * like historyObserver.
	 */
	private HistoryObserver2 statusObserver;
	
	SectionListView listView;
	/**
	 * Headers and item lists are the same objects given to HistoryAdapter in onCreate, so
	 * reloadList changes them in place and never replaces them; the adapter would keep showing the
	 * old lists if new ones were assigned.
	 */
	private List sectionHeaders;
	private List sectionItems;
	HistoryAdapter adapter;
	
	private SimpleDateFormat timestampParser;
	private SimpleDateFormat dayFormat;
	private SyncManager syncHelper;	
	
	private LinearLayout searchCountLayout;
	private TextView countText;
	
	/**
	 * Format string filled with the search word and then the adapter count as strings, for the
	 * search-result banner.
	 */
	private String countFormat;
	
	/**
	 * Swipe thresholds in pixels, set in onCreate from density-independent values scaled by
	 * densityDpi/160 and rounded; at densityDpi 240 the minimum distance is 120 * 240 / 160 + 0.5
	 * = 180.5, stored as 180.
	 */
	int swipeMinDistance;
	int swipeMaxOffPath;
	int swipeThresholdVelocity;
	
	ArrayList pendingEntries;
	
	private int modeNormal = 0;

	int modeSearch = 1;
	/**
	 * Becomes modeSearch only when onCreate receives a non-empty SEARCH_WORD; it decides whether
	 * the count banner shows, whether an empty result starts a sync, and which branch of
	 * onCreateOptionsMenu runs.
	 */
	int mode = modeNormal;
	
	boolean multiSelect = false;
	
	public boolean refreshPending = false;
	/**
	 * Holds the action mode started by the delete button in onClick.
	 */
	ActionMode actionMode = null;
	
	/**
	 * A raw SQL column name, used both in the ORDER BY text of queryHistory and to pick how
	 * section titles are built; loaded from preferences in onCreate and changed by
	 * onNavigationItemSelected.
	 */
	private String sortColumn = "PROPID_CREATED";
	private final int sortTime = 0;
	private final int sortBarcode = 1;
	private final int sortCode = 2;
	
	/**
	 * "-1" means no row is chosen; onSectionItemLongPress sets it to a row's code before showing
	 * the delete dialog.
	 */
	String selectedId = "-1";
	
    /**
     * Both handlers bind to the looper of the thread that constructs the activity and are passed
     * to the observers, which receive their callbacks through them.
     */
    private Handler observerHandler = new Handler();	
    
    private Handler syncHandler = new Handler();
    
    /**
     * An empty word means no filter; queryHistory picks its query by this length.
     */
    private String searchWord = "";
	
    /**
     * The menu items stay null until onCreateOptionsMenu runs in normal mode, and in search mode
     * they are never set, so every use checks for null first.
     */
    ImageView deleteButton = null;
	MenuItem searchItem = null;
	MenuItem exportItem = null;
	MenuItem syncItem = null;
	MenuItem invoiceItem = null;
	
	// ----------------------------------------------------------
	// Private Methods
	// ----------------------------------------------------------
	private int getSortIndex() {
		// Inverse of onNavigationItemSelected: turns sortColumn back into the spinner position;
		// any other column, PROPID_GEOADDR included, gives 0.
		if (sortColumn.equals("PROPID_CREATED")) {
			return 0;
		}
		else if (sortColumn.equals("PROPID_BARCODETYPE")) {
			return 1;
		}
		else if (sortColumn.equals("PROPID_CODETYPE")) {
			return 2;
		}
		else if (sortColumn.equals("PROPID_STAR")) {
			return 3;
		}
		
		return 0;
	}
	
	/**
	 * A star value of 1 gets the starred title; any other value, 0 included, gets the not-starred
	 * title.
	 */
	private static int getStarTitleRes(int star) {
		int starRes = (star == 1) ? R.string.history_orderby_star :
				R.string.history_not_star_title;
		return starRes;
	}
	
	/**
	 * Turns a short barcode type code into the label used as a section header when sorting by
	 * barcode type; unmapped codes give "unKnown", and a null code throws, which queryHistory
	 * catches by returning null.
	 */
	private static String getBarcodeTypeLabel(String barcodeType) {
		String typeName = "unKnown";
		if (barcodeType.equals("i25")) {
			typeName = "Interleaved 2-of-5";
		} else if (barcodeType.equals("qr")) {
			typeName = "QR Code";
		} else if (barcodeType.equals("qm")) {
			typeName = "Quick Code";
		} else if (barcodeType.equals("dm")) {
			typeName = "Data Matrix";
		} else if (barcodeType.equals("ean13")) {
			typeName = "EAN 13";
		} else if (barcodeType.equals("ean8")) {
			typeName = "EAN 8";
		} else if (barcodeType.equals("upce")) {
			typeName = "UPCE";
		} else if (barcodeType.equals("code39")) {
			typeName = "CODE 39";
		} else if (barcodeType.equals("code128")) {
			typeName = "CODE 128";
		} else if (barcodeType.equals("upca")) {
			typeName = "UPCA";
		}
		return typeName;
	}
	
	/**
	 * Created codes open Encoder with the decoded data as both data and title, and scanned codes
	 * open ResultView with the barcode type, data and row number; both set FROM_HISTORY.
	 */
	void openEntry(String barcodeType, String decodeData, String colNo) {
		if (dataSource.equals("c")) {
			
			Bundle bundle = new Bundle();
			bundle.putString("ENCODER_DATA",
					UiUtils.normalizeLineEndings(decodeData));
			bundle.putString("ENCODER_TITLE",
					UiUtils.normalizeLineEndings(decodeData));
			bundle.putInt("ENCODER_CODETYPE", 1);
			bundle.putBoolean("FROM_HISTORY", true);
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(getPackageName(), Encoder.class.getName());
			intent.putExtras(bundle);
			startActivity(intent);			
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("BARCODE_TYPE", barcodeType);
			bundle.putString("DECODE_STRING", decodeData);
			bundle.putBoolean("FROM_HISTORY", true);
			bundle.putString("DB_COLNO", colNo);
			
			UiUtils.openActivityWithExtras(this, ResultView.class.getName(),
					bundle);
		}
	}

	/**
	 * Reads the sync status from the provider. Code 1 puts a progress view in the sync menu item,
	 * and any other code clears it; nothing happens to the item while syncItem is null.
	 */
	void updateSyncState(boolean showToast) {
		SyncResult syncStatus = SyncManager2.getSyncStatus(getContentResolver());

		// show sync progress in the action bar
		if (syncItem != null) {
			if (syncStatus.getCode() == 1) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(
						R.layout.progress_layout, null);          
				syncItem.setActionView(view);   				
			} else {
				syncItem.setActionView(null);
			}
		}

		// Codes outside 2 to 4, such as 1 while a sync is running, show no toast.
		if (showToast) {
			// 2: success, 3: network unavailable, 4: failure
			switch (syncStatus.getCode()) {
			case 2:
				Toast.makeText(this, R.string.sync_success, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, R.string.sync_network_unavailable,
				Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(this, R.string.sync_failure, Toast.LENGTH_SHORT).show();				
				break;
			}
		}
	}
	
	/**
	 * "text", "others" and the listed types map to titles. Any other value gets the text title.
	 */
	private static int getTypeTitleRes(String codeType) {
		int titleId = R.string.msg_Title_Text;
		
		if (codeType.equals("sms")) {
			titleId = R.string.msg_Title_SMS;
		} else if (codeType.equals("web")) {
			titleId = R.string.msg_Title_Web;
		} else if (codeType.equals("contacts")) {
			titleId = R.string.msg_Title_vCard;
		} else if (codeType.equals("location")) {   	          
			titleId = R.string.title_types_location;
		} else if (codeType.equals("products")) {
			titleId = R.string.msg_Title_Product;
		} else if (codeType.equals("text")) {
			titleId = R.string.msg_Title_Text;
		} else if (codeType.equals("email")) {
			titleId = R.string.msg_Title_Email;
		} else if (codeType.equals("event")) {
			titleId = R.string.msg_Title_Calendar;
		} else if (codeType.equals("others")) {
			titleId = R.string.msg_Title_Text;
		} else if (codeType.equals("wifi")) {
			titleId = R.string.create_wifi;
		} else {
			titleId = R.string.msg_Title_Text;
		}
		return titleId;
	}
	
	/**
	 * After a delete: drops the invoice rows of deleted history, then reloads the list.
	 */
	static void reloadAfterChange(HistoryTab tab) {
		tab.purgeStaleRows();
		tab.reloadList();
	}

	/**
	 * Rebuilds the shared lists from queryHistory. When the query fails and returns null, the old
	 * contents stay on screen unchanged.
	 */
	final void reloadList() {
		ListPair result = queryHistory();
		if (result != null) {
			adapter.notifyDataSetChanged();
			sectionHeaders.clear();
			sectionItems.clear();
			sectionHeaders.addAll(result.items);
			sectionItems.addAll(result.values);
			
			// Only normal mode starts a background sync on an empty result, so a search with no
			// matches never triggers one.
			if (sectionItems.size() <= 0 && mode == modeNormal) {
				// no data, trigger sync
				syncHelper.startBackgroundSync(1, this.adapter);
			}
			adapter.notifyDataSetChanged();
		}
		
		// Shown on every reload in search mode, even after a failed query, and it counts whatever
		// the adapter holds at that moment.
		if (mode == modeSearch) {
			
			String countString = String.format(countFormat, searchWord,
					String.valueOf(adapter.getCount()));
			countText.setText(countString);
			searchCountLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Any code type not listed, "others" and null-free unknown values alike, gets the text icon; a
	 * null type throws.
	 */
	private static int getTypeIconRes(String codeType) {
		int iconId = R.drawable.lt_text;
		if (codeType.equals("sms")) {
			iconId = R.drawable.lt_sms;
		} else if (codeType.equals("web")) {
			iconId = R.drawable.lt_web;
		} else if (codeType.equals("contacts")) {
			iconId = R.drawable.lt_contact;
		} else if (codeType.equals("location")) {
			iconId = R.drawable.lt_location;
		} else if (codeType.equals("text")) {
			iconId = R.drawable.lt_text;
		} else if (codeType.equals("email")) {
			iconId = R.drawable.lt_email;
		} else if (codeType.equals("event")) {
			iconId = R.drawable.list_event;
		} else if (codeType.equals("products")) {
			iconId = R.drawable.product;
		} else if (codeType.equals("wifi")) {
			iconId = R.drawable.lt_wifi;
		}
		return iconId;
	}
	
	/**
	 * Returns null on any exception. An empty cursor gives empty lists rather than null, and
	 * reloadList tells the two cases apart.
	 */
	private ListPair queryHistory() {
		
		Cursor cursor = null;
        ListPair list = null;
    	List headerList = null;
    	List itemsList = null;
        try {
        	// skip rows with local status 3
        	if (searchWord.length() > 0) {
            	// Search only looks among the newest history-limit rows of this source by creation
            	// time, and then sorts the matches by sortColumn. With a limit of 100 and 500
            	// rows, a match in row 150 by age is never returned. The word is wrapped in % and
            	// bound as a parameter, so any % or _ it contains still acts as a LIKE wildcard.
            	cursor = getContentResolver().query(TelviTroContract.HISTORY_URI,
            			PROJECTION_COLUMNS,
            			"PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ? and PROPID_RAWDATA LIKE ?" +
            			" and PROPID_NO IN ( select PROPID_NO from History" +
            			" where PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ?" +
            			" order by PROPID_CREATED DESC LIMIT " +
            				TelviTroApplication.getInstance().getHistoryLimit() +
            				")",
        				new String []{
            				dataSource, String.valueOf(3),
            				"%" + searchWord + "%",
            				dataSource, String.valueOf(3)},
            				sortColumn + " DESC LIMIT " +
            				TelviTroApplication.getInstance().getHistoryLimit());
        	} else {
	        	// Plain listing: the newest history-limit rows of this source by sortColumn,
	        	// leaving out local status 3 as the search query does.
	        	cursor = getContentResolver().query(TelviTroContract.HISTORY_URI,
	            			PROJECTION_COLUMNS,
	        					"PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ?",
	        					new String [] {
        						dataSource, String.valueOf(3)},
	        					sortColumn + " DESC LIMIT " +
	        					TelviTroApplication.getInstance().getHistoryLimit());
        	}
        	
            if (cursor != null) {
            	headerList = new ArrayList();
            	itemsList = new ArrayList();
            	List items = null;
            	// On an empty cursor isAfterLast is already true, so the loop never runs and both
            	// lists stay empty.
            	cursor.moveToFirst();
            	String lastHeader = "";
    			String createTimestamp = "";
    			String shownString = "";
    			String codeType = "";
    			String codeTitle = "";
    			String decodeString = "";
    			int codeIcon = -1;
    			String geoLocation = null;
    			String geoAddr = null;
    			int star = 0;
    			String tags = null;
    			
            	while(!cursor.isAfterLast()) {
            		
            		// 1. pack data
        			String codeNumber = cursor.getString(COLUMN_NO);   
        			createTimestamp = cursor.getString(COLUMN_CREATED);
        			shownString = cursor.getString(COLUMN_SHOW_DATA);
        			String barcodeType = cursor.getString(COLUMN_BARCODE_TYPE);
        			codeType = cursor.getString(COLUMN_CODE_TYPE);
        			// Title and icon resources are resolved per row from the code type; a null
        			// code type throws and the whole query returns null.
        			codeTitle = this.getResources().getString(
        					getTypeTitleRes(cursor.getString(COLUMN_CODE_TYPE)));
        			decodeString = cursor.getString(COLUMN_RAW_DATA); 
        			codeIcon = getTypeIconRes(cursor.getString(COLUMN_CODE_TYPE));
        			geoLocation = cursor.getString(COLUMN_GEO); 
        			geoAddr = cursor.getString(COLUMN_GEO_ADDR);
        			star = cursor.getInt(COLUMN_STAR);
        			tags = cursor.getString(COLUMN_TAGS);
        			
        			// create the list item from the row
        			RatingItem ratingItem = new RatingItem(codeNumber,
        					createTimestamp, shownString, 
        					barcodeType, codeType, 
        					codeTitle, decodeString, 
        					codeIcon, geoLocation, geoAddr, star, tags);
        			
            		// 2. identify which section this line belongs to
            		String title = "";
            		
            		// A new section starts whenever a row's title differs from the previous row's,
            		// so equal titles merge only when adjacent. The ORDER BY on the same column
            		// normally keeps them together. For creation time, the title is the first
            		// seven characters, the year and month of a yyyy-MM-dd timestamp; a shorter
            		// value throws.
            		if (sortColumn.equals("PROPID_CREATED")) {
            			// year and month of the timestamp
            			title = cursor.getString(COLUMN_CREATED).substring(0, 7);
            		} else if (sortColumn.equals("PROPID_STAR")) {
            			title = this.getText(getStarTitleRes(
            					cursor.getInt(COLUMN_STAR))).toString();
            		} else if (sortColumn.equals("PROPID_BARCODETYPE")) {
            			title = getBarcodeTypeLabel(cursor.getString(COLUMN_BARCODE_TYPE));
            		} else if (sortColumn.equals("PROPID_CODETYPE")) {
            			title = this.getText(getTypeTitleRes(cursor.getString(
            					COLUMN_CODE_TYPE))).toString();
            		} else if (sortColumn.equals("PROPID_GEOADDR")) {
            			// Rows with a null or empty address share the unknown-location title. With
            			// any sort column not handled here, every title stays empty, no header is
            			// added, and all rows land in one item list.
            			if ((cursor.getString(COLUMN_GEO_ADDR) == null) ||
            					(cursor.getString(COLUMN_GEO_ADDR).equals(""))) {
            				title = this.getText(R.string.history_unknwon_location).toString();
            			} else {
            				title = cursor.getString(COLUMN_GEO_ADDR);
            			}
            		}
            		
            		// 3. handle header
            		if (lastHeader.compareTo(title) != 0) {
            			// create new header
            			headerList.add(title);
            			// The first row has an empty lastHeader, so nothing is stored yet; each
            			// later title change stores the finished list, which keeps header i paired
            			// with list i.
            			if (lastHeader.length() > 0) {            				
            				// previous item list finished, add it into section item
            				itemsList.add(items);
            				// Clearing it makes step 4 start a fresh list for the new section.
            				items = null;
            			}
            		}
            		
            		// 4. handle items
            		if (items == null) {
            			// create new item list
            			items = new ArrayList();
            		}
            		items.add(ratingItem);

            		// move to next
            		cursor.moveToNext();
            		// Updated after this row is placed, so the next row is compared with this one.
            		lastHeader = title;
            	}
            	// Closed on success here; the finally block checks isClosed so the cursor is not
            	// closed twice.
            	cursor.close();
            	
            	// add last item list into section item            	
            	if ((items != null) && (items.size() > 0)) {      				
        			// The loop stores a list only when a title changes, so the last section's list
        			// is added here.
        			itemsList.add(items);
        		}
            	
            	// return data as a ListPair
            	list = new ListPair(this, headerList, itemsList);
            }
        } catch(Exception ex) {
        	// Any failure, such as a null type or a short timestamp, yields null; reloadList then
        	// keeps the previous data.
        	if (cursor != null) {
        		if (!cursor.isClosed()) {
        			cursor.close();
        		}
        	}
        	list = null;
        } finally {
        	if (cursor != null) {
        		if (!cursor.isClosed()) {
        			cursor.close();
        		}
        	}
        }
        
        return list;
	}

	private void registerHistoryObserver() {
        historyObserver = new HistoryObserver(this, observerHandler);
        getContentResolver().registerContentObserver(
        		TelviTroContract.HISTORY_URI, true, historyObserver);
    }
	
	/**
	 * Clearing the field makes a second call do nothing.
	 */
	private void unregisterHistoryObserver() {
        if (historyObserver != null) {
        	getContentResolver().unregisterContentObserver(historyObserver);
        	historyObserver = null;
        }
    }
	
	private void registerStatusObserver() {
        statusObserver = new HistoryObserver2(this, syncHandler);

        // register observer to monitor Sync status change
        getContentResolver().registerContentObserver(
        		TelviTroContract.SYNC_PROGRESS_URI, true, statusObserver);
	}
	
	private void unregisterStatusObserver() {
        if (statusObserver != null) {
        	getContentResolver().unregisterContentObserver(statusObserver);
        	statusObserver = null;
        }		
	}
		
    /**
     * Deletes invoice rows whose NO has no history row, or whose history row has local status 3,
     * the same status queryHistory hides.
     */
    private void purgeStaleRows() {
    	getContentResolver().delete(TelviTroContract.TWE_INVOICE_URI,
    			"NO not in (select PROPID_NO from History) or " +
    			"NO in (select PROPID_NO from History where PROPID_LOCALSTATUS = ?)",
    				new String[]{ String.valueOf(3) });    	
    }
	
    /**
     * Counts the rows of the invoice table, not the history table, and reports whether there is at
     * least one. A query exception is swallowed and gives false, which hides the invoice item.
     */
    private boolean hasHistoryRows() {
    	int rows = 0;
    	
    	Cursor cursor = null;
    	ContentResolver contentResolver = getContentResolver();
        try {

        	cursor = contentResolver.query(TelviTroContract.TWE_INVOICE_URI,
        			new String[]{ "COUNT(NO)" },
        			null, null, null);        	
        	
            if (cursor != null) {
            	cursor.moveToFirst();
            	while (!cursor.isAfterLast()) {
            		rows = cursor.getInt(0);
                	cursor.moveToNext();            		
            	}
            	
            	cursor.close();
            }
        } catch(Exception ex) {
        } finally {
        	if (cursor != null) {
        		if (!cursor.isClosed()) {
        			cursor.close();
        		}
        	}
        }    	
    	
    	return (rows > 0);    	
    }
    
	// ----------------------------------------------------------
	// Section Registrar
	// ----------------------------------------------------------
	
	public final void onSectionItemLongPress(boolean isSelected, int position) {
		// Rows whose code is "-1" are ignored; otherwise the row's code is kept in selectedId and
		// dialog 0, the single-delete confirmation, is shown.
		RatingItem item = adapter.getItemAt(position);
		if (!"-1".equals(item.getCode())) {
			selectedId = item.getCode();
			showDialog(0);
		}
	}

	// ----------------------------------------------------------
	// OnClickListener Implements
	// ----------------------------------------------------------	
	@Override
	public void onClick(View v) {
		// The delete button in the custom action-bar view starts multi-select delete; the returned
		// mode is kept in actionMode.
		switch(v.getId()) {
		case R.id.history_del:
			actionMode = startActionMode(new HistoryActionModeCallback(this));
			break;
		}
	}
	
	// ------------------------------------------------------------------------
	// Override from SearchView.OnCloseListener
	// ------------------------------------------------------------------------
	@Override
	public boolean onClose() {
		// Returning false leaves closing to the search view's default handling.
		return false;
	}
	
	// ------------------------------------------------------------------------
	// Override from SearchView.OnQueryTextListener
	// ------------------------------------------------------------------------
	@Override
	public boolean onQueryTextChange(String newText) {
		// No live filtering; the list only changes when a query is submitted.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// A non-empty query opens a new instance of this activity that receives the word and the
		// current source, and it collapses the search item here; an empty query does nothing.
		// Returning false lets the search view run its default submit handling as well.
		String historyClassName = HistoryTab.class.getName();
		
		if (query.length() > 0) {
			
			Bundle bundle = new Bundle();
			bundle.putString("SEARCH_WORD", query);
			bundle.putString("DATA_SRC",
					dataSource);
			
			UiUtils.openActivityWithExtras(this, historyClassName, bundle);
			searchItem.collapseActionView();
		}		
		
		return false;
	}
	
	// ----------------------------------------------------------
	// Activity lifecycle
	// ----------------------------------------------------------	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// call parent method
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.history);
	
		// get search word if there is any
		searchWord = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			// Missing extras give null for both; the checks that follow replace each null with a
			// default.
			searchWord = intent.getStringExtra("SEARCH_WORD");
			dataSource = intent.getStringExtra("DATA_SRC");
		}
		
		// Search mode is entered only for a non-empty word.
		if (searchWord == null) {
			searchWord = "";
		} else if (searchWord.length() > 0) {
			// check if is search mode
			mode = modeSearch;
		}
		
		// prevent missing param
		if (dataSource == null ||
				(!dataSource.equals("s") &&
				 !dataSource.equals("c"))) {
			// dataSource is static, so launching without a valid DATA_SRC resets the source for
			// every instance to scanned codes.
			dataSource = "s";
		}
		
		ActionBar actionBar = this.getSupportActionBar();
		UiUtils.setupActionBar(this, actionBar,
				R.string.bar_menu_scan_history, false);
	
		actionBar.setCustomView(R.layout.topbar_search_button);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// The delete button lives in the custom action-bar view, so setCustomView must run before
		// this lookup.
		deleteButton=(ImageView)actionBar.getCustomView().findViewById(R.id.history_del);
		deleteButton.setOnClickListener(this);
		
		// find views
		searchCountLayout = (LinearLayout) findViewById(R.id.searchCountLayout);
		listView = (SectionListView) findViewById(android.R.id.list);
		
		countText = (TextView) findViewById(R.id.counttext);
		
		// init search count text format
		countFormat = this.getText(R.string.history_search_rec_count).toString();
				
		// read sort order from preference
		sortColumn = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"settings_history_orderby", "PROPID_CREATED");
		
		// init headers and items list...
		sectionHeaders = new ArrayList();
		sectionItems = new ArrayList();
		
		// init pending entries to remove...
		pendingEntries = new ArrayList();
		
		// empty view
		listView.setEmptyView(findViewById(android.R.id.empty));		
		// Created-code history gets its own empty-list title; scanned history keeps the layout's
		// default.
		if (dataSource.equals("c")) {
			((TextView) findViewById(R.id.emptyTitle)).setText(
					R.string.history_noData_create_title);
		}
		
		// item click listener
		listView.setOnItemClickListener(new HistoryItemClickListener(this));

		// timestamp parser
		timestampParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
		timestampParser.setTimeZone(TimeZone.getTimeZone("UTC"));
		dayFormat = new SimpleDateFormat("yyyy-MM-00 00:00:00");
		
		// init sync manager
		syncHelper = new SyncManager();
			
		// add section
		View section = LayoutInflater.from(this).inflate(R.layout.
				history_section_header, listView, false);
		listView.addSectionHeader(section);

		// adapter
		adapter = new HistoryAdapter(this, listView,
				this, sectionHeaders, sectionItems, syncHelper);
		// The adapter receives the same header and item lists that reloadList later fills in
		// place.
		listView.setAdapter(adapter);
		
		// init swipe gesture params
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Rounds density-scaled values to whole pixels; at densityDpi 160 they stay 120, 250 and
		// 200.
		swipeMinDistance = (int) (120 * metrics.densityDpi / 160f + 0.5);
		swipeMaxOffPath = (int) (250 * metrics.densityDpi / 160f + 0.5);
		swipeThresholdVelocity = (int) (200 * metrics.densityDpi / 160f + 0.5);
		
		// prepare gesture detector listener
		GestureDetector gestureDetector = new GestureDetector(
				new HistoryGestureListener(this));
		HistoryGestureTouchListener touchListener =
				new HistoryGestureTouchListener(this, gestureDetector);
		
		// register gesture swipe detector
		listView.setOnTouchListener(touchListener);
		
		// register data change observer
		historyObserver = new HistoryObserver(this, observerHandler);
		// Both observers are registered before the first load, so changes from then on are
		// reported.
		getContentResolver().registerContentObserver(
				TelviTroContract.HISTORY_URI, true, historyObserver);
	        
        // register Sync status observer
        statusObserver = new HistoryObserver2(this, syncHandler);

        // register observer to monitor Sync status change
        getContentResolver().registerContentObserver(
        		TelviTroContract.SYNC_PROGRESS_URI, true, statusObserver);
		
		// load history
		reloadList();
		
		// show rating dialog if due
		AppRater.showRatingIfDue(this);
		
		// The sort spinner is set up only when the first load left rows in the list; otherwise the
		// action bar keeps its standard mode and no sort can be chosen on this screen.
		if (listView != null) {
			if (listView.getCount() > 0) {
				
		        Context context = getSupportActionBar().getThemedContext();
		        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context,
		                R.array.history_time,
		                        R.layout.sherlock_spinner_item);
		        list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		        actionBar.setListNavigationCallbacks(list, this);
		        
		        // Setting a different position calls onNavigationItemSelected, which saves the
		        // column and reloads. A saved PROPID_STAR gives index 3, so position 3 is selected
		        // unless it is already current.
		        int selection = actionBar.getSelectedNavigationIndex();
		        int found = getSortIndex();
		        
		        // select the saved sort order only if it differs
		        if (selection != found) {
		        	actionBar.setSelectedNavigationItem(found);
		        }				
			}
		}
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		// Paired with the session end in onStop.
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 confirms deleting one row, 1 deleting all and 2 deleting the selected rows; any
		// other id gives null.
		Dialog dialog = null;
		
		switch(id) {
		case 0:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.history_delete_confirm_title)
			.setPositiveButton(R.string.history_confirm_ok, new DeleteItemListener(this))
			.setNegativeButton(R.string.history_confirm_cancel, new IgnoreClickListener(this))
			.create();
			break;
			
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.history_deleteall_confirm_title)
			.setPositiveButton(R.string.history_confirm_ok, new DeleteAllListener(this))
			.setNegativeButton(R.string.history_confirm_cancel, new CancelClickListener(this))
			.create();
			break;
		
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.history_deletemulti_confirm_title)
			.setPositiveButton(R.string.history_confirm_ok, new DeleteSelectedListener(this))
			.setNegativeButton(R.string.history_confirm_cancel, new HistoryNoOpDialogListener(this))
			.create();
			break;
		}

		return dialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // Dropping the cached dialogs makes the next showDialog call onCreateDialog again, so each
	    // dialog is rebuilt for the new configuration.
	    removeDialog(0);
	    removeDialog(1);
	    removeDialog(2);
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  UiUtils.endFlurrySession(this);
	}		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Normal mode inflates the menu and hides every item at first, then shows search, export,
		// sync and delete only when the list has rows. Search mode inflates nothing, so the menu
		// fields stay null and only the delete button is adjusted.
		if (mode == modeNormal) {
			
			getSupportMenuInflater().inflate(R.menu.historys, menu);
			
			searchItem = menu.findItem(R.id.history_search);
			SearchView searchView = (SearchView) searchItem.getActionView();
			
			if (searchView != null) {
				searchView.setOnQueryTextListener(this);
				searchView.setOnCloseListener(this);
				searchView.setQueryHint(
						this.getText(R.string.history_query_hint).toString());
			}		
			
			invoiceItem = menu.findItem(R.id.history_invoice);
			exportItem = menu.findItem(R.id.history_export);
			syncItem = menu.findItem(R.id.history_sync);
			
			// if empty data, no export/sync
			searchItem.setVisible(false);
			exportItem.setVisible(false);
			syncItem.setVisible(false);
			invoiceItem.setVisible(false);
			
			deleteButton.setVisibility(View.GONE);
			
			if (listView != null) {
				if (listView.getCount() > 0) {
					searchItem.setVisible(true);
					exportItem.setVisible(true);
					syncItem.setVisible(true);
					
					deleteButton.setVisibility(View.VISIBLE);
					
					// check if enable invoice
					if (dataSource.equals("s")) {
						// The invoice item appears only for scanned history, and only when the
						// country code is "tw" or the invoice table already has rows.
						if (TelviTro.countryCode.trim().equals("tw") ||
								hasHistoryRows()) {
							invoiceItem.setVisible(true);
						}
					}
				}
			}		
			
			// update Sync status
			updateSyncState(false);
		} else {
			
			// search mode
	    	if (deleteButton != null) {
	    		
	    		// hide "start delete" button
    			deleteButton.setVisibility(View.GONE);
	    		
				if (listView != null) {
					if (listView.getCount() > 0) {
						deleteButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// hide sync button if sync is disabled
		if (TelviTroApplication.getInstance().isSyncDisabled() && (syncItem != null)) {
			syncItem.setVisible(false);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;
    	
		// Home finishes the activity and returns true without calling super; every other item
		// falls through to super, whose result is returned.
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.setContext(this);
    	
		switch (item.getItemId()) {
		// compose menu
		case android.R.id.home:
			finish();
			return ok;
			
		case R.id.history_invoice:
			UiUtils.openActivity(this, InvoiceList.class.getName());
			break;
			
		case R.id.share_history:
			easyTracker.getTracker().sendView("History_Export_Share");
			// export for sharing
			DataExporter.exportData(this, dataSource, searchWord,
					sortColumn, true);
			break;
			
		case R.id.save_history:
			easyTracker.getTracker().sendView("History_Export_Save");
			// export for saving
			DataExporter.exportData(this, dataSource, searchWord,
					sortColumn, false);
			break;
			
		case R.id.history_sync:
			easyTracker.getTracker().sendView("History_Sync");
			UiUtils.startSyncIfAllowed((Activity) this);
			break;
		default:
			break;
		}
		
		if (ok) {
			ok = super.onOptionsItemSelected(item);
		}
		
		return ok;
	}

	@Override
	protected void onDestroy() {
		
		if (syncHelper != null) {
			// Cancels any running sync first; unregistering both observers then stops change
			// notifications reaching this destroyed activity.
			syncHelper.cancelSync();
		}
		
		unregisterHistoryObserver();
		unregisterStatusObserver();
		
		// call parent method
		super.onDestroy();
	}

	// ----------------------------------------------------------
	// ActionBar.OnNavigationListener Implements
	// ----------------------------------------------------------		
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.setContext(this);
		
		// Positions 0 to 3 mirror getSortIndex. Any other position keeps the current column, which
		// is still saved and reloaded.
		switch(itemPosition) {
		case 0:
			sortColumn = "PROPID_CREATED";
			easyTracker.getTracker().sendView("History_Sort_SaveTime");
			break;
			
		case 1:
			sortColumn = "PROPID_BARCODETYPE";
			easyTracker.getTracker().sendView("History_Sort_BarcodeType");
			break;
			
		case 2:
			sortColumn = "PROPID_CODETYPE";
			easyTracker.getTracker().sendView("History_Sort_CodeType");
			break;
			
		case 3:
			sortColumn = "PROPID_STAR";
			easyTracker.getTracker().sendView("History_Sort_Star");
			break;
		}
		
		// save and commit data
		SharedPreferences.Editor editor = PreferenceManager.
				getDefaultSharedPreferences(this).edit();
		editor.putString("settings_history_orderby", sortColumn);
		// commit writes the preference synchronously on this thread before the reload; its result
		// is ignored.
		editor.commit();
		
		// reload list
		reloadList();
		
		return true;
	}
}
