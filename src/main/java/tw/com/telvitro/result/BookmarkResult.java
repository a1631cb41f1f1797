/*
 * Holds a bookmark's title and URL as the parser gave them, either possibly null; the title feeds
 * encode and the URL is the display text.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents a bookmark
 */
public final class BookmarkResult extends Result {
  private String title;
  private String url;
  
  protected BookmarkResult(String t, String u) {
    super(ResultType.BOOKMARK);
    title = t;
    url = u;
  }
  
  public final String getTitle() {
    return title;
  }
  
  public final String getUrl() {
    return url;
  }
  
  @Override
  public final String encode() {
   // Only a non-blank title produces an entry: a fixed number, then "; ", the trimmed title and
   // SEPARATOR. Otherwise the result is an empty string.
   String str="";
   if(title != null && !title.trim().equals("")){
    str = 2131231055 + "; " + this.title.trim() + Result.SEPARATOR;
   }
   return str;
  }
  
  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_Bookmark;
  }
  
  
  /**
   * A missing url is shown as empty text.
   */
  @Override
  public final String getText() {
    return this.url == null ? "" : this.url.trim();
  }
}
