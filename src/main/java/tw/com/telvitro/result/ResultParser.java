/*
 * Base of the text parsers, with a dispatcher and shared static helpers. parse tries each format
 * parser in a fixed order and, when none matches, chooses a result from the barcode format. The
 * helpers split text, pull keyed values up to a delimiter or whitespace, test prefixes and e-mail
 * shape, and undo escaping. Subclasses call these helpers from their own parse methods.
 */
package tw.com.telvitro.result;

import java.util.Vector;

/**
 * <p>Abstract class representing the result of decoding a barcode, as more than
 * a String -- as some type of structured data. This might be a subclass which represents
 * a URL, or a e-mail address. {@link #parse(RawResult)} will turn a raw
 * decoded string into the most appropriate type of structured representation.</p>
 */
public abstract class ResultParser {

  /**
   * These values equal FieldJoiner's join modes: 0 concatenates and 1 joins with commas.
   */
  public static final int MODE_PLAIN = 0;
  public static final int MODE_COMMA = 1;

  public ResultParser() {
  }

  /**
   * Drops the escape character before any special character and keeps it before anything else.
   * With backslash and the specials backslash, colon and semicolon, a\;b becomes a;b, a\xb stays
   * a\xb, and a doubled backslash becomes one. A trailing lone escape is dropped. Null, or text
   * without the escape, is returned unchanged.
   */
  private static final String unescapeChars(String sourceStr,
                                            char escape,
                                            char[] specialChars) {
    if (sourceStr!=null)
    {
      int length;
      int pos=sourceStr.indexOf(escape);

      if (pos >=0)
      {
        StringBuffer unescapedStr;
        char c;
        int j;
        boolean escaped;
        boolean special;

        length = sourceStr.length();

        unescapedStr=new StringBuffer(length-1);

        // Text before the first escape is copied as is, and the loop starts at that escape.
        unescapedStr.append(sourceStr.toCharArray(),0,pos);


        escaped=false;

        for (;pos<length;pos++)
        {
          c=sourceStr.charAt(pos);
          special=false;
          // check for matching special chars
          for (j=0;j<specialChars.length;j++)
          {
            if (c==specialChars[j])
            {
              special=true;
              break;
            }
          }


          // A pending escape in front of a non-special character escaped nothing, so it is written
          // back.
          if (escaped==true && special==false)
          {
            unescapedStr.append(escape);
          }
          // An escape that is itself escaped falls through and is appended as a literal, which
          // ends the pending state.
          if (c==escape && !(escaped && special))
          {
            escaped=true;
            continue;
          }


          unescapedStr.append(c);

          escaped=false;
        }
        sourceStr=unescapedStr.toString();
      }
    }

    return sourceStr;
  }

  /**
   * The first parser in this order to return non-null wins, so earlier formats shadow later ones
   * and reordering changes results. With no match, CODE_39 or QR_CODE text is tried as a Taiwan
   * invoice. The four retail formats become a ProductResult. Anything else goes to ContactParser,
   * which returns a result for any non-null text.
   */
  public static final Result parse(RawResult rawResult) {
    Result r;
    // RawResult refuses null text, so rawText is non-null from here on.
    String rawText=rawResult.getText();

    // the first parser that recognises the text wins
    if ((r=WifiParser.parseWifi(rawText))!=null)
    {
    }
    else if ((r=VCardParser.parseVCard(rawText))!=null)
    {
    }
    else if ((r=MeCardParser.parse(rawText))!=null)
    {
    }
    else if ((r=MemoryCardParser.parse(rawText))!=null)
    {
    }
    else if ((r=CmccCardParser.parse(rawText))!=null)
    {
    }
    else if ((r=PhoneParser.parse(rawText))!=null)
    {
    }
    else if ((r=DtxtTextParser.parse(rawText))!=null)
    {
    }
    else if ((r=TextParser.parse(rawText))!=null)
    {
    }
    else if ((r=ContactParser2.parse(rawText))!=null)
    {
    }
    else if ((r=SmsParser.parse(rawText))!=null)
    {
    }
    else if ((r=BookmarkParser.parse(rawText))!=null)
    {
    }
    else if ((r=EmailParser.parse(rawText))!=null)
    {
    }
    else if ((r=TelParser.parse(rawText))!=null)
    {
    }
    else if ((r=CalendarParser.parse(rawText))!=null)
    {
    }
    else if ((r=UrlParser.parseUrl(rawText))!=null)
    {
    }
    else
    {
      // A failed invoice parse falls through; for CODE_39 or QR_CODE that ends in ContactParser,
      // since neither is a retail format.
      if(rawResult.getFormat().toString().equals("CODE_39") ||
              rawResult.getFormat().toString().equals("QR_CODE")){
          
          if( (r=TwInvoiceParser.parse(rawText))!=null)
          {
              return r;
          }
          
      }
    
      if(rawResult.getFormat().toString().equals("EAN_13") ||
                 rawResult.getFormat().toString().equals("EAN_8") ||
                 rawResult.getFormat().toString().equals("UPC_A") ||
                 rawResult.getFormat().toString().equals("UPC_E"))
      {
        //return the possible product
        r=new ProductResult(rawText);
      }
      else
      {
          r=ContactParser.parse(rawText);
      }
    }



    return r;
  }
  
  /**
   * Linear scan; isEmail uses it to reject text that spans lines.
   */
  private static boolean containsChar(String s, char c)
  {
    boolean found = false;
    for (int i = 0, ll = s.length(); i < ll; ++i)
    {
      char lc = s.charAt(i);
      if (lc == c)
      {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Splits on a one-character separator, compared as a one-character substring, and keeps empty
   * fields. For example, a::b with a colon gives a, an empty string, then b. Empty input gives one
   * empty string, and a longer separator never matches.
   */
  protected static final String[] split2(String sp, String splitbreByStr)
  {
    Vector vector;
    int i;
    String tmpStr = "";
    vector = new Vector();
    for (i = 0; i < sp.length(); i++)
    {
      String ch = sp.substring(i, i + 1);
      if (ch.equals(splitbreByStr))
      {
        vector.addElement(tmpStr);
        tmpStr = "";
      } else
      {
        tmpStr += ch;
      }
    }
    vector.addElement(tmpStr);
    String[] sourceArray = new String[vector.size()];
    for (i = 0; i < sourceArray.length; i++)
    {
      sourceArray[i] = (String) vector.elementAt(i);
    }

    return sourceArray;
  }

  /**
   * Repeatedly finds the key in all upper case or else all lower case, so a mixed-case key in the
   * text is missed. The value runs from after the key to the next endSign not preceded by a
   * backslash, or to the end. Example: key TXT: in SM:1;TXT:hi\;there; gives hi\;there.
   */
  protected static final String[] extractValues(String key,
                                                       String rawText,
                                                       String endSign,
                                                       boolean caseSensitive)
  {

    Vector tempVector = new Vector();
    int j = 0;
    String keyUpperCase = key.toUpperCase();
    String keyLowerCase = key.toLowerCase();

    while (true)
    {
      int startIndex = 0;
      int endIndex = 0;

      startIndex = rawText.indexOf(keyUpperCase);

      if (startIndex < 0)
        startIndex = rawText.indexOf(keyLowerCase);
      if (startIndex < 0)
        break;

      int len = rawText.length();
      endIndex = startIndex + key.length();
      for (int i = endIndex; i < len; i++) 
      {
        String curStr = rawText.substring(i, i + 1);
        if (curStr.equals(endSign)) {
          // An escaped delimiter stays in the value, and the backslash is not removed here.
          if(!rawText.subSequence(i - 1, i).equals("\\")) {
            break;
          }
        }
        endIndex = i + 1;
      }
      
      
      tempVector.add(rawText.substring(startIndex + key.length(), endIndex));

      // Searching resumes at the delimiter after the key just used, so each occurrence of the key
      // yields one value.
      rawText = rawText.substring(endIndex, rawText.length());
    }
    String[] sourceArray = new String[tempVector.size()];
    for (j = 0; j < sourceArray.length; j++)
    {
      sourceArray[j] = (String) tempVector.elementAt(j);
    }
    return sourceArray;
  }

  /**
   * Same search as extractValues, but a value ends at the first space, newline or carriage return
   * that is not preceded by a backslash. Example: key TEL: in TEL:1 x yields 1. Scanning starts at
   * the key itself, not after it.
   */
  protected static final String[] extractTokens(String key,
          String rawText,
          boolean caseSensitive)
  {

     Vector tempVector = new Vector();
     int j = 0;
     String keyUpperCase = key.toUpperCase();
     String keyLowerCase = key.toLowerCase();

     while (true)
     {
      int startIndex = 0;
      int endIndex = 0;

      startIndex = rawText.indexOf(keyUpperCase);

      if (startIndex < 0)
          startIndex = rawText.indexOf(keyLowerCase);
      if (startIndex < 0)
          break;

      int len = rawText.length();
      endIndex = startIndex;
      for (int i = startIndex; i < len; i++)
      {
    	char[] curChr = rawText.substring(i, i + 1).toCharArray();
        //if is white space and without escape character
    	if ( (curChr[0] == ' ' || curChr[0] == '\n' || curChr[0] == '\r') && !rawText.subSequence(i - 1, i).equals("\\") )
        {
           break;
        }
        endIndex = i + 1;
      }

      tempVector.add(rawText.substring(startIndex + key.length(), endIndex));

      rawText = rawText.substring(endIndex, rawText.length());
     }
     String[] sourceArray = new String[tempVector.size()];
     for (j = 0; j < sourceArray.length; j++)
     {
         sourceArray[j] = (String) tempVector.elementAt(j);
     }
     return sourceArray;
  }

  /**
   * Returns the first value found, or null when the key is absent. Example: key SM: in
   * SMS:SM:123;TXT:hi; skips the SMS: header and gives 123.
   */
  protected static final String extractFirst(String key,
                                                    String rawText,
                                                    String endSign,
                                                    boolean caseSensitive)
  {
    String sources[] = extractValues(key, rawText, endSign, true);
    if (sources.length > 0)
    {
      return sources[0];
    } else
    {
      return null;
    }
  }

  /**
   * Matches if the prefix fits as is, or after lowercasing or uppercasing both; Tel: matches TEL:5
   * through the upper-case test. The prefix is the first argument.
   */
  protected static final boolean startsWithIgnoreCase(String prefix, String str)
  {
    return ( (str.startsWith(prefix)) ||
            (str.toLowerCase().startsWith(prefix.toLowerCase())) ||
            (str.toUpperCase().startsWith(prefix.toUpperCase()))
            );
  }


  /**
   * Each single space, newline or carriage return ends a token and empty tokens are kept, so a
   * double space or a CRLF leaves an empty entry. Tabs are not separators.
   */
  protected static final String[] splitWhitespace(String source)
  {
    Vector vector;
    int i;
    String tmpStr = "";
    vector = new Vector();
    for (i = 0; i < source.length(); i++)
    {

      char[] curCh = source.substring(i, i + 1).toCharArray();
      if ( (!(
              curCh[0] == ' ' ||
              curCh[0] == '\n' ||
              curCh[0] == '\r')))
      {
        tmpStr += source.substring(i, i + 1);
      } else
      {
        vector.addElement(tmpStr);
        tmpStr = "";
      }
    }
    vector.addElement(tmpStr);
    String[] sourceArray = new String[vector.size()];
    for (i = 0; i < sourceArray.length; i++)
    {
      sourceArray[i] = (String) vector.elementAt(i);
    }

    return sourceArray;
  }

  /**
   * Returns the text after the first occurrence of expr; for example, a colon in a:b:c gives b:c.
   */
  protected static final String substringAfter(String expr, String str)
  {
    int firstIndex = str.indexOf(expr);
    return str.substring(firstIndex + expr.length());
  }

    /**
     * <p>A simple check whether this string could possibly be an e-mail address.</p>
     */
    protected static final boolean isEmail(String emailAddress) {

        boolean isEmailAddress=false;

        if ( (emailAddress != null) &&
                (!containsChar(emailAddress,'\n')) &&
                (!containsChar(emailAddress, '\r')) ) {
            int atPos = emailAddress.indexOf('@');
            if ((atPos >= 0)&&(emailAddress.indexOf('.') > atPos)&&(emailAddress.indexOf(' ')<0)) {
        	isEmailAddress=true;
            }
        } 

        return isEmailAddress;
    }


    /**
     * Drops two leading characters; text shorter than two gives an empty string.
     */
    protected static final String stripPrefix(String str)
    {
  	String stripedStr;
  	if (str.length() < 2) return "";
  	stripedStr = str.substring(2);
  	return stripedStr;
    }
    
    protected static final String unescapeBackslash(String escapedStr)
    {
      // Example: a\,b becomes a,b, and a double backslash becomes one backslash.
      return unescapeChars(escapedStr, '\\', new char[]{'\\', ':', ';', ','});
    }
    protected static final String unescapePercent(String escapedStr)

    {
      // Percent acts as an escape only before a colon or semicolon, so a%;b becomes a;b while a%20
      // stays a%20.
      return unescapeChars(escapedStr, '%', new char[]{':', ';'});
    }
}
