/*
 * Holds an SMS or MMS recipient, message, subject and detail. getText gives the trimmed recipient,
 * and encode joins the remaining non-blank fields into one string.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class SmsResult extends Result {

  private String detail;
  private String recipient;
  private String message;
  private String subject;


  protected SmsResult(ResultType resultType, String recipient, String message, String detail,String subject) {
    super(resultType);
    this.recipient = recipient;
    this.message = message;
    this.detail = detail;
    this.subject = subject;
  }

  private final String getDetail ()
  {
    return detail;
  }

  public final String getRecipient() {
    return recipient;
  }

  public final String getMessage() {
    return message;
  }

    public final String getSubject(){
    return subject;
  }

  /**
   * Non-blank subject, message and detail are each written trimmed after a numeric key, a
   * semicolon and a space. The first two end with a ten-hash separator and the detail has none.
   * The subject line assigns rather than appends, so it has to stay first.
   */
  @Override
  public final String encode() {
    String fullString = "";
    if(this.subject!=null)
    {
    	if(!this.subject.trim().equals(""))
            fullString= "2131231066; " + this.subject.trim() + "##########";
    }
      if(this.message!=null)
      {
      	if(!this.message.trim().equals(""))
              fullString=fullString + "2131231067; " + this.message.trim() + "##########";
      }
      if(this.detail!=null)
      {
        if(!this.detail.trim().equals(""))
            fullString=fullString + "2131231054; " + this.detail.trim();
      }

    return fullString;
  }

  @Override
  public final int getTitleResId() {
      // Any type other than SMS is given the MMS title.
      return getType().equals( ResultType.SMS) ? R.string.msg_Title_SMS : R.string.msg_Title_MMS;
  }

  @Override
  public final String getText() {
    // A blank or missing recipient gives null rather than an empty string.
    if(this.recipient==null || this.recipient.trim().equals(""))
        return null;
    else
        return this.recipient.trim();
  }

}
