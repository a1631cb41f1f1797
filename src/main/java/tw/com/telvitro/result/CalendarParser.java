package tw.com.telvitro.result;

/**
 * Parses cal results
 */
public final class  CalendarParser extends ResultParser {

  /**
   * Requires text that starts with BEGIN:VEVENT and ends with END:VEVENT, optionally followed by
   * one CR, LF or CRLF.
   */
  protected static final CalendarResult parse(String s) {
    
    String head = "BEGIN:VEVENT";
    String foot = "END:VEVENT";
    
    boolean parseFlag = false;
    if(s.startsWith(head)&&(s.endsWith(foot)||s.endsWith(foot+"\r\n")||s.endsWith(foot+"\n")||s.endsWith(foot+"\r"))){
      parseFlag=true;
    }
    
    if(s==null || !(parseFlag))
      return null;
    String[] temp = split2(s,"\n");
    int i=0;
    
    String summary = null,start=null,end=null,description=null,location=null;
    
    // Keys are matched as case-insensitive substrings anywhere in a line, checked in this order,
    // and a later line overwrites an earlier one. The value is all the text after the first
    // colon, so "DTSTART;TZID=X:20110416T133000" gives 20110416T133000.
    for(i=0; i<temp.length;i++){
      if(temp[i].indexOf(':') < 0) continue;
      if(temp[i].toUpperCase().contains("SUMMARY")){
        summary = temp[i].split(":", 2)[1];
      }else if(temp[i].toUpperCase().contains("DTSTART")){
        start = temp[i].split(":", 2)[1];
      }else if(temp[i].toUpperCase().contains("DTEND")){
        end = temp[i].split(":", 2)[1];
      }else if(temp[i].toUpperCase().contains("DESCRIPTION")){
        description = temp[i].split(":", 2)[1];
      }else if(temp[i].toUpperCase().contains("LOCATION")){
        location = temp[i].split(":", 2)[1];
      }
    }
    

    return new CalendarResult(summary,start,end,description,location);
    
  }
  
  
}
