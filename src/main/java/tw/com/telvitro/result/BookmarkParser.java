/*
 * Builds a BookmarkResult from one of three bookmark shapes, tested in this order: MEBKM: with
 * TITLE: and URL: fields, BM: after stripPrefix with SUB: and URL: fields, or two
 * newline-separated parts whose second starts with http.
 */
package tw.com.telvitro.result;

/**
* Parses bookmark results in the MEBKM: and BM: formats, or a title line followed by a URL line.
*/
public final class BookmarkParser extends ResultParser {
 protected static final BookmarkResult parse(String s) {

   String t='\n'+"";
   boolean isBookmark = stripPrefix(s).startsWith("BM:");
   boolean isMEBookmark = s.startsWith("MEBKM:");
   String[] temp = split2(s,t);
   boolean isSingleLineURL=false;
   if(temp.length==2&&temp[1].startsWith("http")){
     isSingleLineURL = true;
   }
   if (s == null || !(isMEBookmark || isBookmark || isSingleLineURL )) {
     return null;
   }
   String n = null;
   String u = null;
   if(isMEBookmark){
     n = extractFirst("TITLE:",s,";",true);
     // MEBKM: URLs are backslash-unescaped, while BM: URLs below are percent-unescaped.
     u = unescapeBackslash(extractFirst("URL:",s,";",true));
   }else if(isBookmark){
     n = extractFirst("SUB:",s,";",true);
     u = unescapePercent(extractFirst("URL:",s,";",true));
   }else if(isSingleLineURL){
     temp = split2(s,t);
     // The first part is the title and the second the URL, taken without any unescaping.
     n = temp[0];
     u = temp[1];
   }
   return new BookmarkResult(n, u);
 }
 
 private static final boolean isTwoLineUrl(String s){
   String t='\n'+"";
   String[] temp = split2(s,t);
   if(temp.length==2&&temp[1].startsWith("http")){
     return true;
   }
   return false;
   
 }
}
