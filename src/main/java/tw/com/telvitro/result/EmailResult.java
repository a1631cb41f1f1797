/*
 * Holds recipient, subject and body. encode writes subject and body as trimmed entries, and the
 * trimmed recipient is the display text.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents an e-mail item.
 * 
 */
public final class EmailResult extends Result {
  private String to, subject, body;

  protected EmailResult(String t, String s, String b) {
    super(ResultType.EMAIL);
    this.to = t;
    this.subject = s;
    this.body = b;
  }
  
  public final String getTo() {
    return to;
  }
  
  public final String getSubject() {
    return subject;
  }
  
  public final String getBody() {
    return body;
  }

  @Override
  public final String encode() {

    String str = "";
    if(subject != null && !subject.trim().equals("")){
      str = 2131231068 + "; " + this.subject.trim() + Result.SEPARATOR; 
    }
    if(body != null && !body.trim().equals("")){
      // Unlike the subject entry, the body entry gets no trailing SEPARATOR.
      str = str + 2131231067 + "; " + this.body.trim(); 
    }
    return str;
  }

  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_Email;
  }
  
  
  @Override
  public final String getText() {
    // A null or blank recipient gives null, not an empty string.
    return (to != null && !to.trim().equals("")) ? this.to.trim() : null;
  }
}
