/*
 * Chooses among five e-mail encodings and fills the recipient, subject and body of an EmailResult;
 * the first match wins, in this order. SMTP: is split on colons; MATMSG: reads TO:, SUB: and
 * BODY:; MAILTO: reads newline-ended MAILTO:, SUBJECT: and BODY:; MAIL: reads TO:, SUB: and TXT:;
 * a bare address is taken whole as the recipient.
 */
package tw.com.telvitro.result;

/**
 * Parses ema results
 */
public final class EmailParser extends ResultParser {
  protected static final EmailResult parse(String s) {

    // Accepts MAIL:, SMTP:, MATMSG:, MAILTO: and plain e-mail addresses

    boolean isMail = stripPrefix(s).startsWith("MAIL:");
    // SMTP:, MATMSG: and MAILTO: match in any letter case, but MAIL: must be upper case.
    boolean isSmtp = startsWithIgnoreCase("SMTP:",s);
    boolean isMatmsg = startsWithIgnoreCase("MATMSG:",s);
    boolean isMailto = startsWithIgnoreCase("MAILTO:",s);
    boolean isEmail = isEmail(s);
    boolean parseFlag = false;
    
    if(s.startsWith("MAIL:")){
      parseFlag=true;
    }
    
    if ( s == null || !(parseFlag||isMail||isSmtp||isMatmsg||isMailto||isEmail)) {
      return null;
    }
    
    String t=null,sub=null,b=null,tmp[]=null;
    
    if(isSmtp){
      // Needs at least three colon-separated parts after the prefix; with fewer, the index access
      // throws ArrayIndexOutOfBoundsException.
      tmp = split2(s.substring("SMTP:".length()),":");
      t = tmp[0];
      sub = tmp[1];
      b = tmp[2];
    }else if(isMatmsg){ 
      t = extractFirst("TO:",s,";",true);
      sub = extractFirst("SUB:",s,";",true);
      b = extractFirst("BODY:",s,";",true);
    }else if(isMailto){
      String lineBreak = '\n'+"";
      t = extractFirst("MAILTO:",s,lineBreak,true);
      sub = extractFirst("SUBJECT:",s,lineBreak,true);
      b = extractFirst("BODY:",s,lineBreak,true);
    }else if(isMail||parseFlag){
      t = extractFirst("TO:",s,";",true);
      sub = extractFirst("SUB:",s,";",true);
      b = extractFirst("TXT:",s,";",true);
    }else if(isEmail){
      // a plain address is the recipient itself
      t = s;
    }
    return new EmailResult(t, sub, b);
  }
}
