/*
 * Shows the invoice prize table for each term stored in the GUIProfile preferences, one page per
 * term. TERMLISTS holds semicolon-separated term codes. Each code is sorted and gets an inflated
 * invoice_page_item page in the ContentViewGroup, headed with a year, a month range and a date
 * period. Each page then gets a table whose rows come from parseTerms reading that term's TERM_
 * entry. addPrizeRow builds each two-column row through createTextView, alternating backgrounds by
 * row index. onCreate builds all the pages inline with the same steps that loadTermLists performs.
 */
package tw.com.telvitro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tw.com.telvitro.ui.ContentViewGroup;
import tw.com.telvitro.ui.UiUtils;

public class ViewInvoiceWinner extends SherlockActivity {
  /**
   * Receives one inflated page per term; it is set in onCreate before any page is added.
   */
  private ContentViewGroup contentGroup;
  private LayoutInflater inflater;
  private LinearLayout buttonBar;
  /**
   * Opened on GUIProfile in onCreate; parseTerms and loadTermLists read it, so they must not run
   * before it is assigned.
   */
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;

/**
 *  //新增表格欄位
 * @param sText 欄位文字
 * @param nPxSizeContent 文字大小，傳入0則使用預設大小
 * @return
 */
  private TextView createTextView(String sText, int nPxSizeContent){
    TextView ts = new TextView(this);
    ts.setText(sText);
    // A size of 0 or less keeps the TextView's default size; every caller passes 0 for the key
    // cell and for the fixed second-to-sixth rows.
    if(nPxSizeContent>0) ts.setTextSize(nPxSizeContent);
    ts.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
    ts.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    ts.setPadding(5, 2, 5, 2);
    return ts;
  }
  
  /**
   * Turns the term's stored TERM_<code> text into a key-to-value map, or returns null when that
   * preference is missing or empty.
   */
  private Map parseTerms(String strTermCode){
    Map result = null;
    String sTermRawText = (String) prefs.getString("TERM_" + strTermCode, "");
    if(sTermRawText.length()>0){
        result = new HashMap();
        
        try{
            // Splits on runs of braces, equals signs, commas and spaces. Text like {FIRST=123;456,
            // SUPER=789} yields ["", FIRST, 123;456, SUPER, 789]. The empty token before the
            // opening brace is why the loop starts at index 1, and split drops the empty token
            // after the closing brace.
            Pattern p = Pattern.compile("[\\{\\}\\=\\, ]++");
            String[] terms = p.split(sTermRawText);
            // Keys sit at odd indexes with values right after them. An odd token count makes
            // terms[i+1] throw, and the empty catch keeps the pairs already put. Text that does
            // not start with a delimiter misaligns the pairing.
            for(int i=1; i<terms.length; i+=2){
                result.put(terms[i], terms[i+1]);
            }
        }catch(Exception ex){
        }
    }
    return result;
  }
  
  /**
   * Builds one page per stored term into contentGroup. Nothing is added when TERMLISTS is empty.
   */
  private void loadTermLists(){
    
    String strTermList = (String) prefs.getString("TERMLISTS", "");
    if(strTermList.length()>0){
      
        // Codes are sorted as strings, so equal-length five-digit codes such as 10412 and 10502
        // come out in numeric order.
        String[] terms = strTermList.split(";");
        Arrays.sort(terms);
        
        for (int idx = 0, cntTerms = terms.length; idx < cntTerms; idx++) {
            
            View item = inflater.inflate(R.layout.invoice_page_item, null);
            this.contentGroup.addView(item);
            
            String strTermCode = terms[idx];
            String strMonth = "", strPageHeader = "";
            
            // Only five-character codes get a header and period; any other length leaves both
            // empty, so the subject line shows just a line break.
            if(strTermCode.length() == 5){
                String strTermCodeMM = strTermCode.substring(3,5);
                // A month not listed here leaves strMonth empty, and the empty text is still
                // formatted into invoice_period.
                if(strTermCodeMM.equals("02")) strMonth = "4/6 - 7/5";
                else if(strTermCodeMM.equals("04")) strMonth = "6/6 - 9/5";
                else if(strTermCodeMM.equals("06")) strMonth = "8/6 - 11/5";
                else if(strTermCodeMM.equals("08")) strMonth = "10/6 - 1/5";
                else if(strTermCodeMM.equals("10")) strMonth = "12/6 - 3/5";
                else if(strTermCodeMM.equals("12")) strMonth = "2/6 - 5/5";
                
                strMonth = String.format(getString(R.string.invoice_period), strMonth);
                
                try{
                // For code 10412: the year is 104 + 1911 = 2015, and month 12 - 1 = 11 becomes
                // "011", whose last two characters give the range "11-12". For 10402 the month
                // becomes "01" and the range "01-02". Non-numeric text throws and leaves the
                // header empty.
                int year = Integer.parseInt(strTermCode.substring(0,3)) + 1911;
                String month = "0" + String.valueOf(Integer.parseInt(strTermCode.substring(3,5)) - 1);
                
                strPageHeader = String.format(getString(R.string.invoice_pageheader), 
                          String.valueOf(year), (month.substring(month.length() - 2) + "-" + strTermCode.substring(3,5)));
                }catch(Exception ex){}
                
            }
            
            ((TextView) item.findViewById(R.id.top_subject)).setText(strPageHeader + "\n" + 
                              strMonth);
            
            ((ListView) item.findViewById(android.R.id.list)).setVisibility(View.GONE);
            
            // The first page hides its left button and the last hides its right one; with a single
            // term both are hidden.
            if(idx == 0) ((LinearLayout) item.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
            if(idx == cntTerms-1) ((LinearLayout) item.findViewById(R.id.btnRight)).setVisibility(View.GONE);
            
            // The list is hidden above and this scroll view holding the winner table is shown in
            // its place.
            ScrollView di = (ScrollView) item.findViewById(R.id.winnertbl);
            di.setVisibility(View.VISIBLE);
            
            TableLayout tlWinner = (TableLayout) item.findViewById(R.id.winnernum);
            // Stretching and shrinking every column makes the key and content cells share the
            // table's full width.
            tlWinner.setStretchAllColumns(true);
            tlWinner.setShrinkAllColumns(true);
            
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 24 dp with rounding: at density 1.5 this is 24 * 1.5 + 0.5 = 36.5,
            // truncated to 36. It is used as the text size for the content cells whose values come
            // from the map.
            int pixels = (int) (24 * scale + 0.5f);
            Map mpItems;
            mpItems = parseTerms(strTermCode);
            if(mpItems!=null && mpItems.size()>0){
              // Numbering starts at 1, so by addPrizeRow's even-index rule the first row is white
              // and the second grey.
              int nWinnerRowIdx = 1;
              
              String strContent;
              if(mpItems.containsKey("SUPER")){
                strContent = ((String) mpItems.get("SUPER"));
                // Each semicolon-separated value is put on its own line within the cell.
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_super), 0, strContent, pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              if(mpItems.containsKey("SPECIAL")){
                strContent = ((String) mpItems.get("SPECIAL"));
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_speical), 0, strContent, pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              // The second to sixth rows are added only when FIRST is present, each from
              // invoice_winner_tip2 formatted with the pairs 7 down to 3, at default size. With
              // SUPER, SPECIAL and FIRST all present, these take rows 1 to 3 and the fixed rows 4
              // to 8.
              if(mpItems.containsKey("FIRST")){
                addPrizeRow(tlWinner, getString(R.string.invoice_level_first), 0, 
                    ((String) mpItems.get("FIRST")).replace(";", System.getProperty("line.separator")), pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                
                String strFormat;
                strFormat = getString(R.string.invoice_winner_tip2);
                addPrizeRow(tlWinner, getString(R.string.invoice_level_second), 
                    0, String.format(strFormat, "7", "7"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_third), 0, 
                    String.format(strFormat, "6", "6"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_fourth), 0, 
                    String.format(strFormat, "5", "5"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_fifth), 0, 
                    String.format(strFormat, "4", "4"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_sixth), 0, 
                    String.format(strFormat, "3", "3"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              // SIXADDON is placed after all other rows and does not advance the counter, since no
              // row follows it.
              if(mpItems.containsKey("SIXADDON")){
                strContent = ((String) mpItems.get("SIXADDON"));
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_sixthaddon), 0, strContent, pixels, nWinnerRowIdx);
              }
            }
        }
    }
  
  }
/**
 * 
 * @param nWinnerRowIdx  if nWinnerRowIdx mod 2 == 0, highlight row
 */
  private void addPrizeRow(TableLayout tlWinner, String sKey, int nPxSizeKey,
                String sContent, int nPxSizeContent, int nWinnerRowIdx){
    // Builds a row with the key cell first and the content cell second. Example: index 3 gives a
    // white row, index 4 a grey one.
    TableRow tr = new TableRow(this);

    if (nWinnerRowIdx % 2 == 0) {
      tr.setBackgroundResource(R.color.grey_color);
    }else{
      tr.setBackgroundResource(R.color.white);
    }
    tr.addView(createTextView(sKey, nPxSizeKey));             
    tr.addView(createTextView(sContent, nPxSizeContent));
    // Each row fills the table's width and wraps its height to its content.
    tlWinner.addView(tr, new TableLayout.LayoutParams(
      TableLayout.LayoutParams.FILL_PARENT,
      TableLayout.LayoutParams.WRAP_CONTENT));
}
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.invoice_list);
    UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

    this.contentGroup = (ContentViewGroup) findViewById(R.id.space);
    inflater = (LayoutInflater) getSystemService
      (Context.LAYOUT_INFLATER_SERVICE);
    this.buttonBar = (LinearLayout) findViewById(R.id.buttonbar);
    this.buttonBar.setVisibility(View.GONE);
    // prefs must be assigned before the term loop below, since parseTerms reads it.
    this.prefs = getSharedPreferences("GUIProfile", 0);
    this.prefsEditor = getSharedPreferences("GUIProfile", 0).edit();
    
    // The pages are built here inline with the same steps as loadTermLists. An empty or missing
    // TERMLISTS leaves the content area with no pages.
    String strTermList = (String) prefs.getString("TERMLISTS", "");
    if(strTermList.length()>0){
        String[] terms = strTermList.split(";");
        Arrays.sort(terms);
        
        for (int idx = 0, cntTerms = terms.length; idx < cntTerms; idx++) {
            
            View item = inflater.inflate(R.layout.invoice_page_item, null);
            this.contentGroup.addView(item);
            
            String strTermCode = terms[idx];
            String strMonth = "", strPageHeader = "";
            
            if(strTermCode.length() == 5){
                String strTermCodeMM = strTermCode.substring(3,5);
                if(strTermCodeMM.equals("02")) strMonth = "4/6 - 7/5";
                else if(strTermCodeMM.equals("04")) strMonth = "6/6 - 9/5";
                else if(strTermCodeMM.equals("06")) strMonth = "8/6 - 11/5";
                else if(strTermCodeMM.equals("08")) strMonth = "10/6 - 1/5";
                else if(strTermCodeMM.equals("10")) strMonth = "12/6 - 3/5";
                else if(strTermCodeMM.equals("12")) strMonth = "2/6 - 5/5";
                
                strMonth = String.format(getString(R.string.invoice_period), strMonth);
                
                try{
                int year = Integer.parseInt(strTermCode.substring(0,3)) + 1911;
                String month = "0" + String.valueOf(Integer.parseInt(strTermCode.substring(3,5)) - 1);
                
                strPageHeader = String.format(getString(R.string.invoice_pageheader), 
                          String.valueOf(year), (month.substring(month.length() - 2) + "-" + strTermCode.substring(3,5)));
                }catch(Exception ex){}
                
            }
            
            ((TextView) item.findViewById(R.id.top_subject)).setText(strPageHeader + "\n" + 
                              strMonth);
            
            ((ListView) item.findViewById(android.R.id.list)).setVisibility(View.GONE);
            
            if(idx == 0) ((LinearLayout) item.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
            if(idx == cntTerms-1) ((LinearLayout) item.findViewById(R.id.btnRight)).setVisibility(View.GONE);
            
            ScrollView di = (ScrollView) item.findViewById(R.id.winnertbl);
            di.setVisibility(View.VISIBLE);
            
            TableLayout tlWinner = (TableLayout) item.findViewById(R.id.winnernum);
            tlWinner.setStretchAllColumns(true);
            tlWinner.setShrinkAllColumns(true);
            
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (24 * scale + 0.5f);
            Map mpItems;
            // A term with no TERM_ entry gets null here, so its page shows only the header and an
            // empty table.
            mpItems = parseTerms(strTermCode);
            if(mpItems!=null && mpItems.size()>0){
              int nWinnerRowIdx = 1;
              
              String strContent;
              if(mpItems.containsKey("SUPER")){
                strContent = ((String) mpItems.get("SUPER"));
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_super), 0, strContent, pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              if(mpItems.containsKey("SPECIAL")){
                strContent = ((String) mpItems.get("SPECIAL"));
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_speical), 0, strContent, pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              if(mpItems.containsKey("FIRST")){
                addPrizeRow(tlWinner, getString(R.string.invoice_level_first), 0, 
                    ((String) mpItems.get("FIRST")).replace(";", System.getProperty("line.separator")), pixels, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                
                String strFormat;
                strFormat = getString(R.string.invoice_winner_tip2);
                addPrizeRow(tlWinner, getString(R.string.invoice_level_second), 
                    0, String.format(strFormat, "7", "7"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_third), 0, 
                    String.format(strFormat, "6", "6"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_fourth), 0, 
                    String.format(strFormat, "5", "5"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_fifth), 0, 
                    String.format(strFormat, "4", "4"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
                addPrizeRow(tlWinner, getString(R.string.invoice_level_sixth), 0, 
                    String.format(strFormat, "3", "3"), 0, nWinnerRowIdx);
                nWinnerRowIdx+=1;
              }
              if(mpItems.containsKey("SIXADDON")){
                strContent = ((String) mpItems.get("SIXADDON"));
                strContent = strContent.replace(";", System.getProperty("line.separator"));
                addPrizeRow(tlWinner, getString(R.string.invoice_level_sixthaddon), 0, strContent, pixels, nWinnerRowIdx);
              }
            }
        }
    }
  }
  
  @Override
  protected void onStart() {
      super.onStart();
      // Opens the session that onStop closes, so each visible period of the activity forms one
      // session.
      UiUtils.startFlurrySession(this);
  }

  @Override
  protected void onStop() {
      super.onStop();
      UiUtils.endFlurrySession(this);
  }
}
