/*
 * Accepts a string that begins with PHONE: after stripPrefix, or with DTXT: as given, and reads
 * the SUB:, TEL: and M: values into a PhoneResult.
 */
package tw.com.telvitro.result;

/**
 * Parses phone results
 */
public final class PhoneParser extends ResultParser {
 protected static final PhoneResult parse(String s) {

   String stripped = stripPrefix(s);
   if (s == null || !(stripped.startsWith("PHONE:")||s.startsWith("DTXT:")) ) {
     return null;
   }
   
   String sub=null,p=null,m=null;

   sub = extractFirst("SUB:",s,";",true);
   p = extractFirst("TEL:",s,";",true);
   m = extractFirst("M:",s,";",true);
   
   return new PhoneResult(sub,p,m);
 }

}
