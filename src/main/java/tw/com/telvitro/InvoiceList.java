/*
 * Shows stored e-invoices as one page per term, fetches winning numbers for terms that lack them,
 * and records each invoice's prize tier. onCreate reads the invoice rows into invoiceData through
 * loadInvoiceData, builds the pages in refreshPages, then calls fetchMissingTerms. That method
 * starts a fetch task for each term with no "TERM_" preference and counts the tasks in
 * pendingRequests. saveTermResponse stores a parsed result in the "GUIProfile" preferences and
 * counts down. At zero, checkWinners compares invoices against the stored numbers, writes each
 * status to the provider and rebuilds the pages.
 */
package tw.com.telvitro;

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

public class InvoiceList extends ActivityHelper implements View.OnClickListener  {
	/**
	 * Terms and their invoices, index-aligned: numbers.get(i) is a term and prizes.get(i) holds
	 * its entries. It is replaced on each refreshPages.
	 */
	private InvoiceData invoiceData = null;
	private ContentViewGroup pageContainer;
	private Button doneButton, viewWinnerButton;
	private LayoutInflater inflater;
	/**
	 * Fetch tasks started by fetchMissingTerms and not yet counted down in saveTermResponse;
	 * checkWinners runs when it returns to zero.
	 */
	int pendingRequests = 0;
	String invoiceNo = "", prizeAmount="", prizeCode="",  currentTerm = "";
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private LinearLayout buttonBar;
	
	private static final int ADDON_SIX = 6;
	private static final int ADDON_SEVEN = 7;
	private static final int ADDON_EIGHT = 8;
	
	/**
	 * Prize tiers written as invoice status. A lower nonzero value is a better prize, which
	 * checkWinners relies on when it keeps the smallest first-prize level.
	 */
	private static final int MATCH_NONE = 0;
	private static final int MATCH_SUPER = 1;
	private static final int MATCH_SPECIAL = 2;
	private static final int MATCH_FIRST = 3;
	private static final int MATCH_FIRST_SHIFT_1 = 4;
	private static final int MATCH_FIRST_SHIFT_2 = 5;
	private static final int MATCH_FIRST_SHIFT_3 = 6;
	private static final int MATCH_FIRST_SHIFT_4 = 7;
	
	/**
	 * STATUS_NONE marks an invoice not yet checked. STATUS_UNMATCHED marks one checked against
	 * stored numbers with no win, so later passes skip it.
	 */
	private static final int STATUS_UNMATCHED = -1;
	private static final int STATUS_NONE = 0;
	private static final int STATUS_SUPER = 1;
	private static final int STATUS_SPECIAL = 2;
	private static final int STATUS_FIRST = 3;
	private static final int STATUS_FIRST_SHIFT_1 = 4;
	private static final int STATUS_FIRST_SHIFT_2 = 5;
	
	@Override public void onClick(View v) {
		EasyTracker.getInstance().setContext(this);
		switch (v.getId()) {
		case R.id.btn_done:
			EasyTracker.getTracker().sendView("eInvoiceList_Btn_Done");
			// Disabled so repeated taps do not start duplicate fetches; refreshPages(true), run at
			// the end of checkWinners, enables it again.
			v.setEnabled(false);
			fetchMissingTerms();
			break;
		case R.id.btn_viewwinner:
			EasyTracker.getTracker().sendView("eInvoiceList_Btn_ViewWinner");
			// TERMLISTS is non-empty only after saveTermResponse has stored at least one term with
			// code 200.
			if(prefs.getString("TERMLISTS", "").length() > 0)
				UiUtils.openActivity(this, ViewInvoiceWinner .class.getName());
			else
				Toast.makeText(this, R.string.invoice_nowinner_num, Toast.LENGTH_SHORT).show();

			break;
		}
	}
	
	/**
	 * Rebuilds the map that saveTermResponse stored as HashMap.toString() under "TERM_" + term, or
	 * returns null when nothing is stored. Splitting on braces, equals signs, commas and spaces
	 * turns "{SUPER=123, FIRST=1;2;3}" into ["", "SUPER", "123", "FIRST", "1;2;3"]. The leading
	 * empty piece is why j starts at 1, and semicolons are kept, so lists stay whole. A parse
	 * error is swallowed and keeps the pairs read so far.
	 */
	private Map loadTermMap(String term) {
		Map lastQueryMap = null;		
		String tmpStr = prefs.getString("TERM_" + term, "");
		if(tmpStr.length() > 0) {
			lastQueryMap = new HashMap();
			try{
				Pattern pat = Pattern.compile("[\\{\\}\\=\\, ]++");
				String[] splited = pat.split(tmpStr);
				for(int j = 1; j < splited.length; j+=2) {
					lastQueryMap.put(splited[j], splited[j+1]);
				}
			}catch(Exception e) { }
		}
		return lastQueryMap;
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_list);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
		buttonBar = (LinearLayout)findViewById(R.id.buttonbar);
		pageContainer = (ContentViewGroup) findViewById(R.id.space);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		doneButton = ((Button)findViewById(R.id.btn_done));
		viewWinnerButton = ((Button)findViewById(R.id.btn_viewwinner));
		doneButton.setOnClickListener(this);
		viewWinnerButton.setOnClickListener(this);
		// prefs and prefsEditor open the same "GUIProfile" file, so values committed through the
		// editor are read back through prefs.
		prefs = getSharedPreferences("GUIProfile", 0);
		prefsEditor = getSharedPreferences("GUIProfile", 0).edit();

		// Pages must be built first: fetchMissingTerms iterates invoiceData, which refreshPages
		// fills.
		refreshPages(false);
		fetchMissingTerms();
	}
	
	/**
	 * Ends the session opened in onStart.
	 */
	@Override protected void onStop() { super.onStop(); UiUtils.endFlurrySession(this); }

	private InvoiceData loadInvoiceData() {
		Cursor cur = null;
		InvoiceData myData = null;
		try {
			ContentResolver cr = getContentResolver();
			// Sorting by term first keeps each term's rows contiguous, which the grouping below
			// depends on; within a term, rows come by status descending, then by NO.
			cur = cr.query(TelviTroContract.TWE_INVOICE_URI, null, null, null, "PROPID_TERM,PROPID_STATUS DESC ,NO");
			if (cur != null) {
				List<String> numbers = new ArrayList<String>();
				List<List<InvoiceEntry>> prizes = new ArrayList<List<InvoiceEntry>>();
				List<InvoiceEntry> invoiceList = null;
				cur.moveToFirst();
				String lastTerm = "", term;
				while (cur.isAfterLast() == false) {
					InvoiceEntry invoiceEntry = new InvoiceEntry(this, cur.getString(0), cur.getString(1), cur.getString(2),
							cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6),	cur.getInt(7));
					term = cur.getString(2);
					// a new term starts a new group
					if (lastTerm.compareTo(term) != 0) {
						numbers.add(term);
						// The previous term's group is appended only once a previous term exists,
						// so prizes stays index-aligned with numbers; the last group is appended
						// after the loop.
						if (lastTerm.length() > 0) {
							prizes.add(invoiceList);
							invoiceList = null;
						}
					}
					if (invoiceList == null)
						invoiceList = new ArrayList<InvoiceEntry>();
					invoiceList.add(invoiceEntry);
					cur.moveToNext();
					lastTerm = term;
				}
				cur.close();
				if (invoiceList != null && invoiceList.size() > 0)
					prizes.add(invoiceList);
				// With no rows, both lists are empty, which refreshPages turns into zero pages.
				// Any exception leaves myData null, and refreshPages then keeps the current views.
				myData = new InvoiceData(this, numbers, prizes);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null && cur.isClosed() == false)
				cur.close();
		}
		return myData;
	}

	private void refreshPages(boolean missingCheck) {
		// A missingCheck call comes from checkWinners, so the done button disabled in onClick is
		// re-enabled here.
		if (missingCheck)
			doneButton.setEnabled(true);
		invoiceData = loadInvoiceData();
		if (invoiceData != null) {
			pageContainer.removeAllViews();
			int pages = invoiceData.numbers.size();
			for (int i = 0; i < pages; i++) {
				View v = inflater.inflate(R.layout.invoice_page_item, null);
				pageContainer.addView(v);
				String termNum = invoiceData.numbers.get(i);
				String subTitle = "";
				// A five-character term is read as three year digits plus an even month. Terms of
				// other lengths are shown unchanged with an empty subtitle.
				if (termNum.length() == 5) {
					try {
						String subNum = termNum.substring(3, 5);
						if (subNum.equals("02"))
							subTitle = "4/6 - 7/5";
						else if (subNum.equals("04"))
							subTitle = "6/6 - 9/5";
						else if (subNum.equals("06"))
							subTitle = "8/6 - 11/5";
						else if (subNum.equals("08"))
							subTitle = "10/6 - 1/5";
						else if (subNum.equals("10"))
							subTitle = "12/6 - 3/5";
						else if (subNum.equals("12"))
							subTitle = "2/6 - 5/5";
						subTitle = String.format(getString(R.string.invoice_period), subTitle);
						// no winning numbers stored for this term yet
						if (missingCheck && prefs.getString("TERM_" + invoiceData.numbers.get(i), "").equals(""))
							subTitle = getString(R.string.invoice_nowinner_num);
						// The year is the first three digits plus 1911. The month pair is the
						// previous month and the term month, zero-padded: for "12", the string
						// "011" is cut to "11", giving "11-12"; for "04", it gives "03-04".
						int year = 1911 + Integer.parseInt(termNum.substring(0,3));
						String month =  "0" + String.valueOf(Integer.parseInt(termNum.substring(3,5)) - 1);
						month = month.substring(month.length() - 2); 
						month += "-" + termNum.substring(3,5);
						termNum = String.format(getString(R.string.invoice_pageheader), String.valueOf(year), month);
					}catch(Exception e) {}
				}
				((TextView) v.findViewById(R.id.top_subject)).setText(termNum + " (" + invoiceData.prizes.get(i).size() + ")");
				((TextView) v.findViewById(R.id.sub_title)).setText(subTitle);
				ListView myListView = ((ListView)v.findViewById(android.R.id.list));
				myListView.setAdapter(new InvoiceListAdapter(this, this, invoiceData.prizes.get(i)));
				ContentResolver cr = getContentResolver();
				myListView.setOnItemClickListener(
						new InvoiceItemClickListener(this, invoiceData.prizes.get(i), cr));
				// no moves for 1st and last
				if (i == 0)
					((LinearLayout) v.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
				// A single page hides both move buttons.
				if (i == pages - 1)
					((LinearLayout) v.findViewById(R.id.btnRight)).setVisibility(View.GONE);
			}
			// remove invoice stuff when there is no data at all
			if(pages <= 0) {
				pageContainer.setVisibility(View.GONE);
				buttonBar.setVisibility(View.GONE);
				doneButton.setVisibility(View.GONE);
				viewWinnerButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
	}

	/**
	 * Counts and starts an InvoiceFetchTask for each term whose "TERM_" preference is empty. When
	 * none are needed, checkWinners runs at once; otherwise saveTermResponse runs it after the
	 * last count-down. invoiceData must be loaded first.
	 */
	private void fetchMissingTerms() {
		for (int i = 0; i < invoiceData.numbers.size(); i++) {
			currentTerm = invoiceData.numbers.get(i);
			// This loop only overwrites invoiceNo, prizeAmount and prizeCode, so afterwards they
			// hold the term's last entry.
			for (InvoiceEntry entry : invoiceData.prizes.get(i)) {
				invoiceNo = entry.getInvoiceNumber().replace("-", "");
				prizeAmount = entry.getPrizeAmount();
				prizeCode = entry.getPrizeCode();
			}
			if (prefs.getString("TERM_" + invoiceData.numbers.get(i), "").equals(""))
				if (currentTerm.length() > 0) {
					pendingRequests += 1;
					new InvoiceFetchTask(this).execute(new String[] {currentTerm});
				}
		}
		if (pendingRequests == 0) {
			checkWinners();
		}
	}

	/**
	 * Parses the prize response for term with PrizeParser. When its code is "200", it stores the
	 * super, special, first and additional sixth numbers, semicolon-joined, and appends the
	 * response month to TERMLISTS.
	 */
	void saveTermResponse(String term) {
		try {
			String superNo ,spcNo, first1, first2, first3;
			Map rspContent = new HashMap();
			PrizeParser parser = new PrizeParser();
			JSONObject resultSet = parser.parsePrizes(term);
			if(resultSet != null) {
				String returnCode = resultSet.getString("code"); 
				String invoiceYM = resultSet.getString("invoYm");
				if(returnCode.equals("200")) {
					superNo = parser.getSuperPrizeNo();
					spcNo = parser.getSpcPrizeNo();
					first1 = parser.getFirstPrizeNo1();
					first2 = parser.getFirstPrizeNo2();
					first3 = parser.getFirstPrizeNo3();
					String addon1 = parser.getSixthPrizeNo1();
					String addon2 = parser.getSixthPrizeNo2();
					String addon3 = parser.getSixthPrizeNo3();
					//use ; to separate multiple prize numbers
					rspContent.put("SUPER", superNo); 
					rspContent.put("SPECIAL", spcNo);
					rspContent.put("FIRST", first1 + ";" + first2 + ";" + first3); 
					rspContent.put("SIXADDON", addon1 + ";" + addon2 + ";" + addon3 );
					// The key comes from invoYm in the response, not from the requested term;
					// loadTermMap and fetchMissingTerms look it up by term.
					String key = "TERM_" + invoiceYM;
					prefsEditor.putString(key, rspContent.toString());
					String tempLists = prefs.getString("TERMLISTS", "");
					if(tempLists.length() > 0 )
						tempLists += ";";
					// With "10202" stored, adding "10204" gives "10202;10204".
					tempLists += invoiceYM;
					prefsEditor.putString("TERMLISTS", tempLists);
					prefsEditor.commit();
				}
			}
		} catch (Exception e) { }
		// The count-down sits outside the try, so a failed parse or a non-200 code still lets
		// checkWinners run once every fetch has answered.
		pendingRequests -= 1;
		if (pendingRequests == 0) {
			checkWinners();
		}
	}
	
	/**
	 * Only entries still at STATUS_NONE are checked, in the order super, special, first, then
	 * additional sixth, and each tier is tried only if none before it matched. Terms with no
	 * stored map are left unchecked. Results are written to the provider, and refreshPages(true)
	 * reloads them.
	 */
	final void checkWinners() {
		//check winner
		ContentResolver cr = getContentResolver();
		for (int i = 0; i < invoiceData.numbers.size(); i++) {
			Map checkMap = null;
			if( (checkMap = loadTermMap(invoiceData.numbers.get(i))) != null) {
				if(checkMap.size() > 0)
				    for (InvoiceEntry entry : invoiceData.prizes.get(i)) {
				    	if(entry.getStatus() == STATUS_NONE) {
				    		//check prize number each win type
				    		if(checkMap.containsKey("SUPER") ) {
				    			//super prize no
				    			String superNo = (String) checkMap.get("SUPER");
				    			String targets[] = superNo.split(";");
				    			// Each target is compared with the invoice number from index 3 on.
				    			for(String target: targets )
				    				if(entry.getInvoiceNumber().substring(3).equals(target))
				    					entry.setStatus(MATCH_SUPER);
				    		}    					
			    			if(checkMap.containsKey("SPECIAL") && entry.getStatus() == STATUS_NONE) {
			    				//special prize no
			    				String spcNo = (String) checkMap.get("SPECIAL");
				    			String targets[] = spcNo.split(";");
				    			for(String target: targets )
					    			if(entry.getInvoiceNumber().substring(3).equals(target))
					    				entry.setStatus(MATCH_SPECIAL);
			    			}
			    			if(checkMap.containsKey("FIRST")  && entry.getStatus() == STATUS_NONE ) {
			    				String firstSeries = (String) checkMap.get("FIRST");
				    			String targets[] = firstSeries.split(";");
				    			// Each target is tried with the longest suffix first, so the best
				    			// tier is found first. With target "12345678" and digits
				    			// "99345678", the last six digits match, giving
				    			// MATCH_FIRST_SHIFT_2. A later target only sets a better tier.
				    			for(String target: targets ) {
				    				int level = STATUS_NONE;
				    				//all digits, first: 3 - 10
				    				if(entry.getInvoiceNumber().substring(3).equals(target))
				    					level = MATCH_FIRST;
				    				//last seven digits, first: 4 - 10
				    				else if(entry.getInvoiceNumber().substring(4).equals(target.substring(1)))
				    					level = MATCH_FIRST_SHIFT_1;
				    				//last six digits, first: 5 - 10
				    				else if(entry.getInvoiceNumber().substring(5).equals(target.substring(2)))
				    					level = MATCH_FIRST_SHIFT_2;
				    				//last five digits, first: 6 - 10
				    				else if(entry.getInvoiceNumber().substring(6).equals(target.substring(3)))
				    					level = MATCH_FIRST_SHIFT_3;
				    				//last four digits, first: 7 - 10
				    				else if(entry.getInvoiceNumber().substring(7).equals(target.substring(4)))
				    					level = MATCH_FIRST_SHIFT_4;
				    				//last three digits, first: 8 - 10
				    				else if(entry.getInvoiceNumber().substring(8).equals(target.substring(5)))
				    					level = MATCH_FIRST+5;   
				    				// For example, MATCH_FIRST_SHIFT_1 (4) replaces
				    				// MATCH_FIRST_SHIFT_3 (6), never the reverse.
				    				if(level != STATUS_NONE && (entry.getStatus() == STATUS_NONE || level < entry.getStatus()))
				    					entry.setStatus(level);
				    			}
			    			}
			    			//additional sixth prize, last three digits: 8 - 10
			    			if(checkMap.containsKey("SIXADDON")  && entry.getStatus() == STATUS_NONE ) {
				    			String sixAddon = (String) checkMap.get("SIXADDON");
				    			String targets[] = sixAddon.split(";");
				    			for(String target: targets ) { 
				    				// An additional sixth number is compared with the invoice
				    				// number from index 8 and gives the same level as a
				    				// last-three-digit first-prize match.
				    				if(entry.getInvoiceNumber().substring(8).equals(target))
				    					entry.setStatus(MATCH_FIRST+5);
				    			}
				    		}
			    			
			    			// Marking a checked invoice as unmatched keeps later checkWinners
			    			// passes from testing it again.
			    			if(entry.getStatus() == STATUS_NONE && checkMap.size() > 0) {
			    				entry.setStatus(STATUS_UNMATCHED);
			    			}

			    			ContentValues values = new ContentValues();
							values.put("PROPID_STATUS", entry.getStatus());
							// Every checked entry is written back, unmatched ones included, keyed
							// by its row NO.
							cr.update(TelviTroContract.TWE_INVOICE_URI, values, "NO =?", new String[] {entry.getRowNo()});
				    	}
			    	}
				}			
			}
		refreshPages(true);
	}

	/**
	 * Looks up the history rows for invoiceNo and opens ResultView with the barcode type and
	 * decoded string of the last matching row. With no row or an error, both are passed as empty
	 * strings.
	 */
	public final void showResult(ContentResolver cr, String invoiceNo) {
	//Auto switch to the result page for showing detail    
    Cursor cur=null;                 
    String currentBarcodeType = "", decodeString = "";
	try{
		cur = cr.query(TelviTroContract.HISTORY_URI, null, "PROPID_NO = ? ", new String[]{invoiceNo}, null);
		if (cur != null) {
			cur.moveToFirst();
			while (cur.isAfterLast() == false) {
				currentBarcodeType = cur.getString(4);
				decodeString = cur.getString(6);
				cur.moveToNext();
			}
			cur.close();
		}
	} catch(Exception e) {}
	finally {
		if (cur != null && cur.isClosed() == false) {
			cur.close();
		}
	}
	Bundle extras = new Bundle();
	extras.putString("BARCODE_TYPE", currentBarcodeType);
	extras.putString("DECODE_STRING", decodeString);
	extras.putBoolean("FROM_HISTORY", true);
	extras.putString("DB_COLNO", invoiceNo);	
	extras.putBoolean("FROM_INVOICE", true);	
	UiUtils.openActivityWithExtras(this, ResultView.class.getName(), extras);
  }
}
