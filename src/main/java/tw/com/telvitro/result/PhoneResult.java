/*
 * Holds the subject, phone and mobile of a phone item under the CMCC_PHONE type. encode lists
 * phone, then mobile, as trimmed SEPARATOR-terminated entries, each skipped when blank; the
 * subject is the display text.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents a phone call
 */
public final class PhoneResult extends Result {
  private String subject, phone, mobile;
  
  protected PhoneResult(String s, String p, String m) {
    super(ResultType.CMCC_PHONE);
    this.subject = s;
    this.phone = p;
    this.mobile = m;
  }
  
  private final String getSubject() {
    return subject;
  }
  
  private final String getMobile() {
    return mobile;
  }
  
  public final String getPhone() {
    return phone;
  }
  
  @Override
  public final String encode() {
    String str = "";
    if(phone != null && !phone.trim().equals("")){
      // Phone is the first possible entry, so this assigns; a blank phone leaves mobile as the
      // only entry.
      str = 2131231052 + "; " + this.phone.trim() + Result.SEPARATOR;
    }
    if(mobile != null && !mobile.trim().equals("")){
      str = str + 2131231063 + "; " + this.mobile.trim() + Result.SEPARATOR;
    }
    return str;
  }

  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_Phone;
  }
  
  @Override
  public final String getText() {
    // A missing subject is shown as empty text; otherwise it is shown trimmed.
    return subject == null ? "" : subject.trim();
  }
}
