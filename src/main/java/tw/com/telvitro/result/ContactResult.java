/*
 * Holds the phones, e-mails and raw text that ContactParser collects, reporting the TEXT type and
 * a text title. Its content is exposed only as one delimited string from encode.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class ContactResult extends Result {

  private String rawText;

  private String[] phones;
  private String[] emails;

  protected ContactResult(String rawText,
                       String[] phones,
                       String[] emails) {
    super(ResultType.TEXT);

    this.rawText = rawText;
    this.phones = phones;
    this.emails = emails;
  }

  private String[] getPhones() {
    return this.phones;
  }

  private String[] getEmails() {
    return this.emails;
  }


  /**
   * Writes phones first, then e-mails, then the raw text if it is non-empty. Each becomes a
   * numeric key, a semicolon, the value and a ten-hash separator. For example, one phone 123, no
   * e-mails and raw text x give two such records.
   */
  @Override
  public final String encode() {
      String fullString="";

      for (int i = 0; i < this.phones.length; i++) {
            fullString=fullString + "2131231052;" + this.phones[i] + "##########";
      }
      for (int i = 0; i < this.emails.length; i++) {
            fullString=fullString + "2131231054;" + this.emails[i] + "##########";
      }
      
      if(this.rawText!=null)
      {
        if(!this.rawText.equals(""))
          {
            fullString=fullString + "2131231067;" + this.rawText + "##########";
          }
      }
      
    return fullString;

  }

    @Override
    public final int getTitleResId() {
        return R.string.msg_Title_Text;
    }
    
    /**
     * Always null, so the content is reachable only through encode.
     */
    @Override
    public final String getText() {
        return null;
    }

}
