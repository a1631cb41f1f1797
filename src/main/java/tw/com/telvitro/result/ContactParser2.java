/*
 * Parses a string beginning with NAME: into a ContactResult3. It splits the string on semicolons
 * and reads each part by its case-sensitive key prefix; unknown parts are ignored and a repeated
 * key keeps its last value.
 */
package tw.com.telvitro.result;

/**
* Parses contact results in the NAME:/TEL:/EMAIL:/ZIP:/CITY:/ADR: format.
*/
public final class ContactParser2 extends ResultParser {
 protected static final ContactResult3 parse(String s) {

   if (s == null || !s.startsWith("NAME:")) {
     return null;
   }
   String[] elements = split2(s,";");
   FieldJoiner fa = null;
   ContactName name = null;
   String p = null;
   String e = null;
   String zip = null;
   String city = null;
   String addr = null;
   for(int i=0;i< elements.length;i++){
     if(elements[i].startsWith("NAME:"))
       name = new ContactName(substringAfter("NAME:",elements[i]),null);
     else if(elements[i].startsWith("TEL:"))
       p = substringAfter("TEL:",elements[i]);
     else if(elements[i].startsWith("EMAIL:"))
       e = substringAfter("EMAIL:",elements[i]);
     else if(elements[i].startsWith("ZIP:"))
      zip = substringAfter("ZIP:",elements[i]);
     else if(elements[i].startsWith("CITY:"))
       city = substringAfter("CITY:",elements[i]);
     else if(elements[i].startsWith("ADR:"))
      addr = substringAfter("ADR:",elements[i]);
   }
   // An address is built only when ADR, CITY and ZIP were all seen. If any of them is missing, the
   // contact has no address.
   if(addr!=null&&zip!=null&&city!=null){
     fa = new FieldJoiner(addr, city, null, zip, null,null,null);
   }
      
   return new ContactResult3(name, p, e, fa);
 }

}
