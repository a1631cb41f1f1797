/*
 * Reads a string that starts with CARD:, as given or after stripPrefix, into eleven fields and
 * wraps them in a CmccCardResult. Each field is the semicolon-terminated value that extractFirst
 * finds after its key.
 */
package tw.com.telvitro.result;

/**
 * Parses contact results in the Cmcc card format
 */
public final class CmccCardParser extends ResultParser {
 protected static final CmccCardResult parse(String s) {

   String stripped = stripPrefix(s);
   if (s == null || !(stripped.startsWith("CARD:") || s.startsWith("CARD:")) ) {
     return null;
   }
   String n = null;
   String t = null;
   String d = null;
   String c = null;
   String m = null;
   String f = null;
   String p = null;
   String e = null;
   String u = null;
   String a = null;
   String z = null;
   
   n = extractFirst("N:",s,";",true);
   t = extractFirst("TIL:",s,";",true);
   d = extractFirst("DIV:",s,";",true);
   c = extractFirst("COR:",s,";",true);
   // The leading semicolon keeps M: from matching inside EM:. A mobile given first, right after
   // CARD:, is found by the fallback.
   m = extractFirst(";M:",s,";",true);
   if(m==null){
     m = extractFirst("CARD:M:",s,";",true);
   }
   f = extractFirst("FAX:",s,";",true);
   p = extractFirst("TEL:",s,";",true);
   e = extractFirst("EM:",s,";",true);
   u = unescapePercent(extractFirst("URL:",s,";",true));
   if(u==null||u.equals("")){
     // URI: is read only when URL: is missing or empty.
     u = unescapePercent(extractFirst("URI:",s,";",true));
   }
   a = extractFirst("ADR:",s,";",true);
   z = extractFirst("ZIP:",s,";",true);
   
   return new CmccCardResult(n, t, d, c, m, f, p, e, u, a, z);
 }

}
