/*
 * Recognises SMS and MMS text in several prefix forms and splits it into recipient, message,
 * subject and detail for an SmsResult. Text in none of these forms returns null, so ResultParser
 * moves on to the next parser.
 */
package tw.com.telvitro.result;

public final class SmsParser extends ResultParser {

  protected static final SmsResult parse(String rawText) {
    ResultType type=ResultType.SMS;
    SmsResult resSms;

    // True when two arbitrary leading characters precede SMS:, as in xxSMS:...; such text is read
    // through the SM: and TXT: fields below.
    boolean noHeaderPrefix=(stripPrefix(rawText).startsWith("SMS:"));

    boolean hasPrefix = rawText.startsWith("SMS:");
    boolean hasSmsToPrefix = rawText.startsWith("SMSTO:");
    boolean hasSmsToLowerCasePrefix = rawText.startsWith("smsto:");
    boolean hasMMSToPrefix = rawText.startsWith("MMSTO:");

    // legacy format: an "SMS:" header followed by an "SM:" field
    boolean hasLegacyFormatPrefix=false;
    // SMS: text that also contains SM: after the start is read by fields instead of colons. For
    // example, SMS:SM:123;TXT:hi; gives recipient 123 and message hi.
    if ((rawText.startsWith("SMS:") ) &&
            (rawText.indexOf("SM:") > 0))
    {
      hasLegacyFormatPrefix=true;
      hasPrefix=false;
    }

    if (rawText == null || (hasPrefix == false && hasSmsToPrefix == false &&
                            hasSmsToLowerCasePrefix == false && hasMMSToPrefix == false &&
                            noHeaderPrefix==false && hasLegacyFormatPrefix==false))
    {
      resSms = null;
    } else
    {
      String details = null;

      String recipients = null;
      String message=null;
      String subject=null;


      // SMSTO: and MMSTO: are six characters long, SMS: is four.
      if (hasSmsToPrefix)
      {
         recipients=rawText.substring(6);

      }
      else if (hasSmsToLowerCasePrefix)
      {
          recipients=rawText.substring(6);

      }
      else if (hasPrefix)
      {
          recipients=rawText.substring(4);

      }
      else if (hasMMSToPrefix)
      {
          type=ResultType.MMS;
          recipients=rawText.substring(6);
      }

      
      if (hasSmsToPrefix || hasSmsToLowerCasePrefix || hasPrefix)
      {
        // Everything after the first colon is the message, rejoined with colons. For example,
        // SMSTO:0912:a:b gives recipient 0912 and message a:b. With no colon the message stays
        // null.
        String[] smsValues = split2(recipients, ":");

        recipients=(smsValues.length>0?smsValues[0]:null);
        message=(smsValues.length>1?"":null);

        if (smsValues.length>1) {
            // the message itself may contain colons, so join the rest back
        	for(int i=1 ; i < smsValues.length ; i++)
        	{
        		message= message + smsValues[i];
                    if ( i < (smsValues.length - 1) )
                    {
        		message= message +":";
                    }
        	}
        }
        
      } else if (hasMMSToPrefix) {
        // MMSTO format:
        // MMSTO:receiver:[subject]:body

        String[] mmsValues = split2(recipients, ":");
        recipients=null;
        // The fields are recipient, subject and body, so MMSTO:0912:Hi:Body gives recipient 0912,
        // subject Hi and message Body. An e-mail address in the first field is kept as the detail,
        // with no recipient.
        details=(mmsValues.length>0?mmsValues[0]:null);
        subject=(mmsValues.length>1?mmsValues[1]:null);
        message=(mmsValues.length>2?mmsValues[2]:null);

        // an e-mail address is kept as detail, anything else is the recipient
        if (!isEmail(details))
        {
            recipients=details;
            details=null;
        }
      } else if (noHeaderPrefix || hasLegacyFormatPrefix) {
        recipients=extractFirst("SM:", rawText, ";", true);
        message=extractFirst("TXT:", rawText, ";", true);



      }

        // The type is MMS only for the MMSTO: form.
        resSms= new SmsResult(type,recipients, message, details,subject);

    }
    return resSms;
  }

}
