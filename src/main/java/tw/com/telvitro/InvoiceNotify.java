/*
 * Shows the stored invoices as one page per term and marks which of them won. loadInvoices reads
 * the invoice rows sorted by term and groups them into invoiceData. It also collects a message
 * line for each row that already has a prize level, and refreshPages builds one inflated page per
 * group. fetchMissingTerms starts a WinningListTask for each term whose winning numbers are not
 * yet in the "GUIProfile" preferences and counts these in pendingRequests. saveTermResult stores
 * one answer and counts down, and when pendingRequests reaches zero markWinners checks the
 * unchecked invoices, writes their status back through the content resolver and rebuilds the
 * pages.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.ui.ContentViewGroup;
import tw.com.telvitro.ui.UiUtils;

public class InvoiceNotify extends ActivityHelper implements View.OnClickListener {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Concatenates every line collected in invoiceMessages after sMessage1, so the text reflects
	 * the latest loadInvoices run; the OK button is handled by a NotifyDismissListener.
	 */
	private AlertDialog buildMessageDialog(String sTitle, String sMessage1) {
		String sMessage2 = "";
		for (int i = 0; i < invoiceMessages.size() ; i ++){
			sMessage2 = sMessage2 + invoiceMessages.get(i).toString();
		}
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(sTitle);
        dialogBuilder.setMessage(sMessage1 + sMessage2);
        dialogBuilder.setPositiveButton("OK", new NotifyDismissListener(this));
        return dialogBuilder.create();
    }
	
	/**
	 * One line per winning invoice, shaped as "number ( level name )\n"; it is created in onCreate
	 * before the first load, because loadInvoices clears it first.
	 */
	private List invoiceMessages; 

	private LinearLayout buttonBar;
	private LinearLayout emptyView;
	private Button    doneButton;
	private Button    viewWinnerButton;
	private ContentViewGroup pageContainer;
	private LayoutInflater inflater;
	
	/**
	 * firstList holds the term keys in cursor order, and secondList at the same index holds that
	 * term's InvoiceEntry2 list; it is null when the query gave no cursor or threw.
	 */
	private InvoiceLists invoiceData = null;

	/**
	 * Values of PROPID_STATUS: 0 means not yet checked, and 1 to 8 are prize levels where a
	 * smaller number is a better prize, an ordering markWinners relies on.
	 */
	private static final int NO_PRIZE  = 0;
	private static final int LEVEL_SUPER  = 1;
	private static final int LEVEL_SPECIAL = 2;
	private static final int LEVEL_FIRST   = 3;
	private static final int LEVEL_SECOND  = 4;
	private static final int LEVEL_THIRD   = 5;
	private static final int LEVEL_FOURTH  = 6;
	private static final int LEVEL_FIFTH   = 7;
	private static final int LEVEL_SIXTH   = 8;
	private static final int LEVEL_THIRD_DUP_A   = 5;
	private static final int LEVEL_FOURTH_DUP_B  = 6;
	private static final int LEVEL_FIFTH_DUP_C   = 7;
	
	
	/**
	 * Written for rows checked against their term's numbers without a match, so they are not
	 * checked again; loadInvoices skips it just like NO_PRIZE.
	 */
	private static final int NOT_WINNER = -1;	
	
	private static final int UNCLAIMED = 0;	
	private static final int CLAIMED = 1;
	private static final int REDEEMED = 2;
	private static final int EXPIRED = 3;
	private static final int INVALID = 4;
	
	
	/**
	 * Requests started by fetchMissingTerms and not yet answered through saveTermResult;
	 * markWinners runs only once it is back at zero.
	 */
	int pendingRequests = 0;
	/**
	 * Overwritten by fetchMissingTerms for each term, so after its inner loop they hold the term's
	 * last entry; currentPeriod is the term handed to the task.
	 */
	String currentNumber = "";
	String currentTypeCode = "";
	String currentSuffix = "";
	String currentPeriod = "";
		
	/**
	 * Rows loaded with a prize level in the last loadInvoices; reset at its start and on failure.
	 */
	int winnerCount = 0;
	/**
	 * Each row becomes an InvoiceEntry2 from string columns 0 to 6 and the integer status in
	 * column 7; column 1 is the shown number and column 2 the term key.
	 */
	private InvoiceLists loadInvoices() {
		InvoiceLists result = null;
		InvoiceEntry2 entry = null;
 		Cursor cursor = null;
 		String strLevel = "";
		winnerCount = 0;
		invoiceMessages.clear();
		try {

			// Grouping below depends on this order keeping each term's rows adjacent; within a
			// term, higher statuses come first.
			cursor = getContentResolver().query(TelviTroContract.TWE_INVOICE_URI, null , null, null, "PROPID_TERM,PROPID_STATUS DESC ,NO");

			if (cursor != null) {
				List firstList = new ArrayList();
				List secondList = new ArrayList();
				List thirdList = null;
				String termNo = "";
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					entry = new InvoiceEntry2(this, cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getInt(7));
					
					int status = cursor.getInt(7);
					// Only rows with a prize level are reported; each status from 1 to 8 picks its
					// localized level name.
					if ( status != NO_PRIZE && status != NOT_WINNER) {
						if ( status == LEVEL_SUPER ) strLevel = getString(R.string.invoice_level_super);
						else if ( status == LEVEL_SPECIAL ) strLevel = getString(R.string.invoice_level_speical);
						else if ( status == LEVEL_FIRST ) strLevel = getString(R.string.invoice_level_first);
						else if ( status == LEVEL_SECOND ) strLevel = getString(R.string.invoice_level_second);
						else if ( status == LEVEL_THIRD ) strLevel = getString(R.string.invoice_level_third);
						else if ( status == LEVEL_FOURTH ) strLevel = getString(R.string.invoice_level_fourth);
						else if ( status == LEVEL_FIFTH ) strLevel = getString(R.string.invoice_level_fifth);
						else if ( status == LEVEL_SIXTH ) strLevel = getString(R.string.invoice_level_sixth);
						invoiceMessages.add(cursor.getString(1) + " ( " + strLevel + " )\n");
						winnerCount ++;
					}
					
					// Rows are sorted by term; start a new group whenever the term changes
					if ( termNo.compareTo(cursor.getString(2)) != 0) {
						firstList.add(cursor.getString(2));
						// The first term has no finished group to push, so nothing is added while
						// termNo is still empty; terms A, A, B give firstList [A, B], with A's
						// list pushed when B starts.
						if ( termNo.length() > 0 ) {
							secondList.add(thirdList);
							
							thirdList = null;
	            		}
						termNo = cursor.getString(2);
					}
					if ( thirdList == null) {
						thirdList = new ArrayList(); 
	            	}
					thirdList.add(entry);
  
					cursor.moveToNext();
				}
					cursor.close();
					// The last group is pushed here because no term change follows it; with no
					// rows both lists stay empty and the result has zero pages.
					if ( thirdList != null && thirdList.size() > 0 ) {
						secondList.add(thirdList);	
					}
					result = new InvoiceLists(this,firstList,secondList);
			}
		} catch (Exception e) {
			// result is assigned only as the last step, so any exception returns null and
			// refreshPages leaves the current pages in place.
			winnerCount = 0;
		} finally {
			// Covers an exception thrown before the close inside the try.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * bBalloon is true when called from markWinners: it re-enables the done button and replaces
	 * the subtitle of any term still missing its stored numbers.
	 */
	private void refreshPages (boolean bBalloon ) {
		if ( bBalloon ) {
			doneButton.setEnabled(true);
		}
		invoiceData =  loadInvoices();
		
		if ( invoiceData != null )  {	
			String period = "";
			// Old pages are removed so repeated refreshes do not stack duplicates.
			this.pageContainer.removeAllViews();
			int pageNum = invoiceData.firstList.size();
			for (int i = 0; i < pageNum; i ++) {
	            View view = inflater.inflate(R.layout.invoice_page_item, null);
	            this.pageContainer.addView(view);
				
	            period = (String)invoiceData.firstList.get(i);
	            String OnEarthDay = "";
	            // Only five-character keys are formatted: three year digits, then two month
	            // digits. For "10202" the subtitle range is "4/6 - 7/5", the year is 102 + 1911 =
	            // 2013 and the month part is "01-02"; any other key is shown as is with an empty
	            // subtitle.
	            if (period.length() == 5) {
	            	String sMonth = "";

					try {
						sMonth = period.substring(3,5);
						if ( sMonth.equals("02")) {
							OnEarthDay = "4/6 - 7/5";
						} else if ( sMonth.equals("04")) {
							OnEarthDay = "6/6 - 9/5";
						} else if ( sMonth.equals("06")) {
							OnEarthDay = "8/6 - 11/5";
						} else if ( sMonth.equals("08")) {
							OnEarthDay = "10/6 - 1/5";
						} else if ( sMonth.equals("10")) {
							OnEarthDay = "12/6 - 3/5";
						} else if ( sMonth.equals("12")) {
							OnEarthDay = "2/6 - 5/5";
						} 	
		        		OnEarthDay = String.format(getString(R.string.invoice_period), OnEarthDay);		            		
	            		if (bBalloon == true ) {
	            			// Same key form that saveTermResult writes, "TERM_" plus the term.
	            			String termInfo = prefs.getString("TERM_" +period, "");
		            		if ( termInfo.equals("")) {
				        		OnEarthDay = getString(R.string.invoice_nowinner_num);	
		            		}
	            		} 
						// Term year is in the ROC calendar
						String year = String.valueOf(Integer.parseInt(period.substring(0, 3)) + 1911);
						// Prefixing "0" and keeping the last two characters pads to two digits:
						// for "12" it builds "011", which becomes "11", so the header reads
						// "11-12".
						String month = "0" + String.valueOf(((Integer.parseInt(period.substring(3, 5))-1)));
						month = month.substring(month.length() - 2) + "-" + period.substring(3, 5);
						period =  String.format(getString(R.string.invoice_pageheader), year, month);

					} catch (Exception ex) {
	            	
	            	} 
            	}   
	            
				TextView topSubject = (TextView)view.findViewById(R.id.top_subject);
				// Page header is the term plus the number of invoices in it.
				topSubject.setText(period + " (" + String.valueOf(((List)invoiceData.secondList.get(i)).size())+ ")");
				TextView subTitle = (TextView)view.findViewById(R.id.sub_title);
				subTitle.setText(OnEarthDay);
					
				ListView listView = (ListView)view.findViewById(android.R.id.list);
				final InvoiceListAdapter2  mAdapter = new InvoiceListAdapter2(this, this, (List)invoiceData.secondList.get(i));
				listView.setAdapter(mAdapter);
					
				final ContentResolver contentResolver = getContentResolver();
				final List gridItem = (List) invoiceData.secondList.get(i);
				
				// The item click listener gets this term's entry list and the resolver.
				listView.setOnItemClickListener(new InvoiceNotifyItemClickListener(this, gridItem, contentResolver));
				// The first page hides its left arrow and the last its right arrow, so a single
				// page hides both.
				if ( i == 0 ) ((LinearLayout) view.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
				if ( i == pageNum -1) ((LinearLayout) view.findViewById(R.id.btnRight)).setVisibility(View.GONE);            		
			}
			// With no terms, pages and buttons are hidden and the empty view shown; a null load
			// skips this block and changes nothing.
			if (pageNum <= 0) {
				this.pageContainer.setVisibility(View.GONE);
				buttonBar.setVisibility(View.GONE);
				doneButton.setVisibility(View.GONE);
				viewWinnerButton.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}	
	}

	
	/**
	 * Dereferences invoiceData, so a load must have succeeded first. A term with an empty key is
	 * never requested.
	 */
	private void fetchMissingTerms(){
		for (int i = 0; i < invoiceData.firstList.size() ; i ++ ) {
			currentPeriod = (String)invoiceData.firstList.get(i);
			
			for (InvoiceEntry2 obj : (List<InvoiceEntry2>) invoiceData.secondList.get(i)) {
				currentNumber = obj.getInvoiceNo().replace("-","");
				currentTypeCode = obj.getTypeCode();
				currentSuffix = obj.getSuffix();
			}
			String termResult = prefs.getString("TERM_" +(String)invoiceData.firstList.get(i), "");
	
			if (termResult.equals("") && currentPeriod.length() > 0 ) {
				pendingRequests++;
		    	WinningListTask wlt = new WinningListTask(this);
		    	wlt.execute(new String[] {currentPeriod});		    	
			}		
		}
		// With nothing to fetch, winners are marked at once; otherwise the last saveTermResult
		// call does it.
		if (pendingRequests == 0) {
			markWinners();
		}
	}

	/**
	 * On code "200" it stores the term's numbers under "TERM_" plus invoYm in the Map's toString
	 * form, with the three first-prize and three extra sixth-prize numbers joined by ";" for
	 * markWinners to split, and appends invoYm to TERMLISTS.
	 */
	void saveTermResult (String strTerm){
		try {
			Map termResult = new HashMap();
			PrizeParser prizeParser = new PrizeParser();
			JSONObject result = prizeParser.parsePrizes(strTerm);
			if (result != null) {
				
                String strCode = result.getString("code");
                String invoYm = result.getString("invoYm");
                
				if (strCode.equals("200")) {
				    String superPrize = PrizeParser.getSuperPrizeNo();
				    String spcPrize = PrizeParser.getSpcPrizeNo();
				    String firstPrize1 = PrizeParser.getFirstPrizeNo1();
				    String firstPrize2 = PrizeParser.getFirstPrizeNo2();
				    String firstPrize3 = PrizeParser.getFirstPrizeNo3();
				    String sixthPrize1 = PrizeParser.getSixthPrizeNo1();
				    String sixthPrize2 = PrizeParser.getSixthPrizeNo2();
				    String sixthPrize3 = PrizeParser.getSixthPrizeNo3();
				    
				    termResult.put("SUPER", superPrize);
				    termResult.put("SPECIAL", spcPrize);
				    termResult.put("FIRST", firstPrize1 + ";" + firstPrize2 + ";" + firstPrize3 );
				    termResult.put("SIXADDON", sixthPrize1 + ";" + sixthPrize2 + ";" + sixthPrize3 );

					prefsEditor.putString("TERM_" +invoYm, termResult.toString());
					String termLists = prefs.getString("TERMLISTS", "");
					if ( termLists.length() > 0 ) {
						termLists += ";";
					}
					// TERMLISTS is semicolon-separated, e.g. "10202" becomes "10202;10204";
					// onClick only checks that it is non-empty.
					prefsEditor.putString("TERMLISTS", (termLists + invoYm));
					prefsEditor.commit();
					
				}
			}				
		} catch (Exception ex) {
		}
		// Runs even when parsing fails or throws, so a failed request still lets the count reach
		// zero.
		pendingRequests--;
		if (pendingRequests == 0) {
			markWinners();
		}		
	}

    /**
     * Only rows still at NO_PRIZE are checked, in the order super, special, first-prize family,
     * extra sixth. The first match of super or special settles the row. Every row of a term with
     * stored numbers is then written back by its NO column, unchecked ones included.
     */
    final void markWinners() {
    	InvoiceEntry2 row = null;
    	ContentResolver resolver = getContentResolver();
    	String dbCol = "";
		for (int i = 0; i < invoiceData.firstList.size() ; i ++ ) {
			Map termResult = loadTermMap((String)invoiceData.firstList.get(i));
			// Terms without stored numbers are left at NO_PRIZE so a later run can mark them.
			if (termResult == null || termResult.size() <= 0) {
				continue;
			}	
			
 			for (int j = 0; j < ((List)invoiceData.secondList.get(i)).size() ; j ++ ) {	
			
 				row = (InvoiceEntry2)((List)invoiceData.secondList.get(i)).get(j);

 				if ( row.getStatus() == NO_PRIZE ) {
	 				if (termResult.containsKey("SUPER")) {
						String superPrize = (String)termResult.get("SUPER");
	
						String[] superPrizes = superPrize.split(";");
						for (String sp : superPrizes) {
							// Compares the invoice number after its first three characters with
							// the whole prize number.
							if (row.getInvoiceNo().substring(3).equals(sp)) {
								row.setStatus(LEVEL_SUPER);
							}
						}	
	
	 				}
	 				if (termResult.containsKey("SPECIAL") && row.getStatus() == NO_PRIZE ) {
					String specialPrize = (String)termResult.get("SPECIAL");
					String[] specialPrizes = specialPrize.split(";");
					for (String sp : specialPrizes) {
						if (row.getInvoiceNo().substring(3).equals(sp)) {
							row.setStatus(LEVEL_SPECIAL);
						}
					}	
	 				}
	
	   				if (termResult.containsKey("FIRST") && row.getStatus() == NO_PRIZE ) {
					String firstPrize = (String)termResult.get("FIRST");
					String[] firstPrizes = firstPrize.split(";");
					// A later number only sets a better (lower) level than an earlier one.
					for (String sp : firstPrizes) {
						int level = NO_PRIZE;
						// Each later branch drops one more leading character from both strings, so
						// a longer matching tail gives a better level; the sixth level compares
						// the invoice from index 8 with the prize number from index 5.
						if (row.getInvoiceNo().substring(3).equals(sp)) {
							level = LEVEL_FIRST;
						} else if (row.getInvoiceNo().substring(4).equals(sp.substring(1))) {
							level = LEVEL_SECOND;
						} else if (row.getInvoiceNo().substring(5).equals(sp.substring(2))) {
							level = LEVEL_THIRD;
						} else if (row.getInvoiceNo().substring(6).equals(sp.substring(3))) {
							level = LEVEL_FOURTH;
						} else if (row.getInvoiceNo().substring(7).equals(sp.substring(4))) {
							level = LEVEL_FIFTH;
						} else if (row.getInvoiceNo().substring(8).equals(sp.substring(5))) {
							level = LEVEL_SIXTH;
						}
						// A second level from the first number followed by a fourth from the
						// second keeps the second level.
						if (level != NO_PRIZE && (row.getStatus() == NO_PRIZE || level < row.getStatus())) {
							row.setStatus(level);
						}
					}	
	  				}
	  				if (termResult.containsKey("SIXADDON") && row.getStatus() == NO_PRIZE ) {
					String sixPlusPrize = (String)termResult.get("SIXADDON");
					String[] sixPlusPrizes = sixPlusPrize.split(";");
					for (String sp : sixPlusPrizes) {
						// Extra sixth-prize numbers are compared only with the invoice tail from
						// index 8.
						if (row.getInvoiceNo().substring(8).equals(sp)) {
							row.setStatus(LEVEL_SIXTH);
						}
					}	
	  				}
	  				if ( row.getStatus() == NO_PRIZE ) {
	  					row.setStatus(NOT_WINNER);
	  				}	
	  				ContentValues values = new ContentValues();
	  				values.put("PROPID_STATUS", Integer.valueOf(row.getStatus()));    				
					dbCol = row.getNo();
					resolver.update(TelviTroContract.TWE_INVOICE_URI, values, "NO =?", new String[] { dbCol });
	
	  				}
	  			}	  				
	  		}
	  		// Reloads the rows, which also rebuilds invoiceMessages and winnerCount from the new
	  		// statuses.
	  		refreshPages(true);			
    	}
    
  

    // Parses the map string stored by saveTermResult back into key/value pairs
    private Map loadTermMap(String strTerm){
	    String termResult = prefs.getString("TERM_" +strTerm, "");
	    Map termMap = null;
	    if ( termResult.length() > 0 ) {
			termMap = new HashMap();
			try {
	            // Splitting "{SUPER=1, SPECIAL=2}" on braces, '=', ',' and spaces gives ["",
	            // "SUPER", "1", "SPECIAL", "2"], hence start at 1 and step by 2; ';' is not a
	            // separator, so joined lists stay whole.
	            String[] pairs = Pattern.compile("[\\{\\}\\=\\, ]++").split(termResult);
	            for (int i = 1; i < pairs.length; i += 2) {
	            	termMap.put(pairs[i],pairs[i + 1]);
	            }
			} catch (Exception ex) {       	
			}    	
		}
	    return termMap;
    }


        /**
         * Keeps columns 4 and 6 of the last history row whose PROPID_NO equals dbCol, or empty
         * strings if none, and opens ResultView with them plus flags marking an invoice history
         * origin.
         */
        public final void openHistoryResult(ContentResolver resolver, String dbCol) {
        	String strCodeTypeName = "";
        	String strDecodeString = "";
            Cursor cursor = null;
            try {
                cursor = resolver.query(TelviTroContract.HISTORY_URI, null, "PROPID_NO = ? ", new String[] { dbCol }, null);
    			
    			if (cursor != null) {
    				
    				cursor.moveToFirst();
    				strCodeTypeName = "";
    				strDecodeString = ""; 
    				
					while (cursor.isAfterLast() == false) {
	        			strCodeTypeName = cursor.getString(4);
	        			strDecodeString = cursor.getString(6);                    			
	            		cursor.moveToNext();
					}	
				
    				cursor.close();
    			}
            } catch (Exception ex) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            Bundle bundle = new Bundle();
    		bundle.putString("BARCODE_TYPE", strCodeTypeName);
    		bundle.putString("DECODE_STRING", strDecodeString);
    		bundle.putBoolean("FROM_HISTORY", true);  
    		bundle.putString("DB_COLNO", dbCol);
    		bundle.putBoolean("FROM_INVOICE", true);
    		UiUtils.openActivityWithExtras(this, ResultView.class.getName(), bundle);        	
        }
        
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view, button and preference fields are all set before refreshPages, which uses them.
		// fetchMissingTerms may call markWinners synchronously, which re-enables the done button
		// that was just disabled.
		setContentView(R.layout.invoice_notify);
 	    UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
		
		buttonBar = (LinearLayout) findViewById(R.id.buttonbar);
		emptyView  = (LinearLayout) findViewById(R.id.initempty);
		
		pageContainer = (ContentViewGroup) findViewById(R.id.space);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 
		doneButton = (Button) findViewById(R.id.btn_done);
        viewWinnerButton = (Button) findViewById(R.id.btn_viewwinner);
        
        doneButton.setOnClickListener(this);
        viewWinnerButton.setOnClickListener(this);
        
        prefs = getSharedPreferences("GUIProfile", MODE_PRIVATE);
        // Editor and reader use the same preference file, so committed term results are visible to
        // the next read.
        prefsEditor = getSharedPreferences("GUIProfile", MODE_PRIVATE).edit();

        invoiceMessages = new ArrayList();
        invoiceMessages.clear();
        winnerCount = 0;
        refreshPages(false);
        doneButton.setEnabled(false);
        fetchMissingTerms();

        try {
        	
	       	 // The dialog appears only when the current load found at least one row with a prize
	       	 // level.
	       	 if (invoiceMessages.size() > 0 ) {
	       		 buildMessageDialog(getString(R.string.invoice_winner_title), getString(R.string.invoice_winner_message)).show();
	       	 }
        } catch (RuntimeException e) {
       }

	}

	@Override
	public void onClick(View v) {
		// The Google Analytics tracker needs this context before each view is sent.
		EasyTracker.getInstance().setContext(this);
		
		switch (v.getId()) {
		case R.id.btn_done:
    		EasyTracker.getTracker().sendView("eInvoiceList_Btn_Done");
			// Disabled until markWinners finishes and refreshPages(true) enables it again.
			v.setEnabled(false);
			fetchMissingTerms();
			break;
		case R.id.btn_viewwinner:
    		EasyTracker.getTracker().sendView("eInvoiceList_Btn_ViewWinner");
    		// Opens the winner list only when some term's numbers have been saved.
    		String termLists = prefs.getString("TERMLISTS", "");
    		if ( termLists.length() > 0 ) {
	    		UiUtils.openActivity(this, ViewInvoiceWinner.class.getName());
    		} else {
    			Toast.makeText(this,getString(R.string.invoice_nowinner_num), Toast.LENGTH_SHORT).show();  
    		}
			break;

		}
	}



	@Override
	protected void onStart () {
		super.onStart();
		// Starts the analytics session through UiUtils, paired with the end call in onStop.
		UiUtils.startFlurrySession(this);
	}
	
	@Override
	protected void onStop () {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}	
}
