/*
 * Holds the raw event fields from the calendar parser and turns start, end, description and
 * location into SEPARATOR-terminated label/value entries in encode, with the summary as display
 * text. Start and end are reformatted by length: 15 or more characters go through formatDate,
 * exactly 8 get hyphens, and any other length yields an empty value.
 */
package tw.com.telvitro.result;

import android.util.Log;

import cn.telvitro.R;

/**
 * Represents a CAL item.
 * 
 */
public final class CalendarResult extends Result {
  private String summary, start, end, description, location;


  protected CalendarResult(String s, String s2, String e, String d, String l) {
    super(ResultType.CALENDAR);

    this.summary = s;
    this.start = s2;
    this.end = e;
    this.description = d;
    this.location = l;
  }
  
  /**
   * Replaces T with a space, parses yyyyMMdd HHmmss and prints yyyy-MM-dd HH:mm:ss. A Z after the
   * first character means the text is read as UTC and printed in the default time zone; without it
   * the time is only re-laid out. A parse failure is logged and yields an empty string.
   */
  private static String formatDate(String dateAndTime){
    
      if(dateAndTime.indexOf("Z")>0){
        String tempTime = dateAndTime.replace("T", " ").replace("Z", "");
        java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyyMMdd HHmmss");
        format1.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
          java.util.Date date = format1.parse(tempTime);
          java.text.DateFormat format2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          return format2.format(date);
      } catch (Exception e) {
          Log.d("convertFail", e.getMessage());
      }
      }else{
        String tempTime = dateAndTime.replace("T", " ");
        java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyyMMdd HHmmss");
        try {
          java.util.Date date = format1.parse(tempTime);
          java.text.DateFormat format2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          return format2.format(date);
      } catch (Exception e) {
          Log.d("convertFail", e.getMessage());
      }
      }
      return "";
  }
  
  public final String getSummary() {
    return summary;
  }
  
  public final String getStart() {
    return start;
  }
  
  public final String getEnd() {
    return end;
  }
  
  public final String getDescription() {
    return description;
  }

  @Override
  public final String encode() {
    String str = "";
    String tempDate = "";
    if(start != null && !start.trim().equals("")){
      tempDate = "";
      //from 20110416T133000 to 2011-04-16 13:30:00
      if(start.length()>=15)
        tempDate = this.formatDate(start);
      else if(start.length()==8){
        // Inserts a hyphen after indexes 3 and 5, so 12345678 becomes 1234-56-78.
        for(int i=0; i<start.length();i++){
          tempDate = tempDate + String.valueOf(start.charAt(i));
          if (i==3||i==5)
            tempDate = tempDate+"-";
        }
      }
      
      // Start is the first possible entry, so this assigns rather than appends.
      str = 2131231058 + "; " + tempDate + Result.SEPARATOR; 
    }
    
    if(end != null && !end.trim().equals("")){
      // Reset so that an end of any other length writes an empty value instead of the start's
      // formatted one.
      tempDate = "";
      if(end.length()>=15)
        tempDate = this.formatDate(end);
      else if(end.length()==8){
        for(int i=0; i<end.length();i++){
          tempDate = tempDate + String.valueOf(end.charAt(i));
          if (i==3||i==5)
            tempDate = tempDate+"-";
        }
      }
      str = str + 2131231059 + "; " + tempDate + Result.SEPARATOR; 
    }
    
    if(description != null && !description.trim().equals("")){
      str = str + 2131230908 + "; " + this.description.trim() + Result.SEPARATOR; 
    } 
    if(location != null && !location.trim().equals("")){
      str = str + 2131230906 + "; " + this.location.trim() + Result.SEPARATOR; 
    } 
    
    return str;


  }

  @Override
  public final String getText() {

    // Returned untrimmed, and may be null.
    return this.summary;
    
  }
  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_Calendar;
    
  }
  
  public final String getLocation() {
    return location;
  }
}
