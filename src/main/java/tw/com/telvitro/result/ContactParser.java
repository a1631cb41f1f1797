/*
 * Fallback parser that splits text at spaces and line breaks. It collects e-mail-shaped tokens and
 * TEL: numbers, in input order, into a ContactResult that also keeps the whole raw text.
 */
package tw.com.telvitro.result;

import java.util.Vector;

public final class ContactParser extends ResultParser {



  /**
   * Returns null only for null input; any other text gives a ContactResult, even with both arrays
   * empty.
   */
  protected static final Result parse(String rawText) {


    ContactResult contactResult;

    if (rawText == null )
    {
      contactResult = null;
    } else

     {
      String [] allArray;

      allArray = splitWhitespace(rawText);


      Vector emails = new Vector();
      Vector phones = new Vector();

      for (int i = 0; i < allArray.length; i++) {

          String curString = allArray[i];
          // The e-mail test runs first, so a TEL: token that also contains an @ followed later by
          // a dot is filed as an e-mail.
          if (isEmail(curString)) {
            emails.addElement(curString);
          } else if (startsWithIgnoreCase("TEL:", curString)) {
            // The prefix matches in any case and is stripped; for example tel:0912 gives 0912.
            phones.addElement(curString.substring("TEL:".length()));
          } 

      }


      String contactArray[] = new String[emails.size()];
      for (int i = 0; i < contactArray.length; i++) {
        contactArray[i] = (String) emails.elementAt(i);
      }

      String phonesArray[] = new String[phones.size()];
      for (int i = 0; i < phonesArray.length; i++) {
        phonesArray[i] = (String) phones.elementAt(i);
      }

      contactResult = new ContactResult(rawText,phonesArray,contactArray);

    }


    return contactResult;
  }

}
