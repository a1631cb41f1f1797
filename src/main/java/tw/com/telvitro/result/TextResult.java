package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents a Text
 */
public final class TextResult extends Result {
  private String  subject, body;
  
  protected TextResult(String subject,String body) {
    super(ResultType.CMCC_TEXT);
    this.subject = subject;
    this.body = body;
  }
  
  private final String getSubject() {
    return subject;
  }
  
  private final String getBody() {
    return body;
  }
  
  /**
   * Only the trimmed body is encoded, as one entry. The subject is shown through getText, and a
   * missing subject as empty text.
   */
  @Override
  public final String encode() {
    String str = "";

    if(body != null && !body.trim().equals("")){
      str = 2131231067 + "; " + this.body.trim() + Result.SEPARATOR;
    }    
    return str; 
  }

  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_Text;
  }
  
  @Override
  public final String getText() {
    return subject == null ? "" : subject.trim();
  }
}
