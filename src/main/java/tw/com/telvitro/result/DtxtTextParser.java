/*
 * Accepts a string that starts with DTXT:, as given or after stripPrefix, cuts the first five
 * characters from it and reads the SUB: and TXT: values into a TextResult.
 */
package tw.com.telvitro.result;

/**
 * Parses text results in the DTXT format
 */
public final class DtxtTextParser extends ResultParser {
  protected static final TextResult parse(String s) {

    String stripped = stripPrefix(s);
    if (s == null || !(stripped.startsWith("DTXT:") || s.startsWith("DTXT:")) ) {
      return null;
    }

    String temp = s.substring("DTXT:".length());
    String sub = extractFirst("SUB:",temp,";",true);
    String txt = extractFirst("TXT:",temp,";",true);

    return new TextResult(sub,txt);
  }

}
