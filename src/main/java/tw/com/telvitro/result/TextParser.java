/*
 * Accepts a string that starts with TEXT:, as given or after stripPrefix, cuts the first five
 * characters and reads the SUB: and TXT: values into a TextResult.
 */
package tw.com.telvitro.result;

/**
 * Parses text results in the TEXT format
 */
public final class TextParser extends ResultParser {
  protected static final TextResult parse(String s){

    String stripped = stripPrefix(s);
    if (s == null || !(stripped.startsWith("TEXT:") || s.startsWith("TEXT:")) ) {
      return null;
    }

    String temp = s.substring("TEXT:".length());
    String sub = extractFirst("SUB:",temp,";",true);
    String txt = extractFirst("TXT:",temp,";",true);

    return new TextResult(sub,txt);

  }
}
