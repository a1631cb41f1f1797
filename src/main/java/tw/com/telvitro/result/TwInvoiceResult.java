/*
 * Holds the fields parsed from a Taiwan e-invoice barcode. encode joins number, period, period
 * code, date and random code into one semicolon-separated string. getText is null, so the content
 * is reachable only through encode and the getters.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class TwInvoiceResult extends Result {

  private String invoiceNumber;
  private String period;
  private String periodCode;
  private String date;
  private String randomCode;
  private String extraFirst;
  private String extraSecond;

  protected TwInvoiceResult(String invoiceNumber, String period, String periodCode, String date, String randomCode,
                            String extraFirst,
                            String extraSecond
                            ) {
    super(ResultType.TW_EINVOICE);
    this.invoiceNumber = invoiceNumber;
    this.period = period;
    this.periodCode = periodCode;
    this.date = date;
    this.randomCode = randomCode;
    this.extraFirst = extraFirst;
    this.extraSecond = extraSecond;
  }

  private String getPeriod() {
    return period;
  }

  public final String getInvoiceNumber() {
    return invoiceNumber;
  }

  public final String getPeriodCode() {
    return periodCode;
  }

  public final String getDate() {
    return date;
  }

  public final String getRandomCode() {
    return randomCode;
  }

  /**
   * Each field is written trimmed and followed by a semicolon, and a blank field leaves just the
   * semicolon. The exception is a present random code, which ends the string with no semicolon.
   * Example: AB-12345678, 2004/01-02, 10302, an empty date and 1234 give
   * AB-12345678;2004/01-02;10302;;1234. An empty random code instead leaves three trailing
   * semicolons.
   */
  @Override
  public final String encode() {
    String fullString = "";
    if(this.invoiceNumber!=null && !this.invoiceNumber.trim().equals(""))
    {
        fullString=fullString + this.invoiceNumber.trim() + ";";
    }
    else
    {
        fullString=fullString + ";";
    }

    if(this.period!=null && !this.period.trim().equals(""))
    {
          fullString=fullString + this.period.trim() + ";";
    }
    else
    {
          fullString=fullString + ";";
    }

    if(this.periodCode!=null && !this.periodCode.trim().equals(""))
    {
      fullString=fullString + this.periodCode.trim() + ";";
    }
    else
    {
        fullString=fullString + ";";
    }

    if(this.date!=null && !this.date.trim().equals(""))
    {
          fullString=fullString + this.date.trim() + ";";
    }
    else
    {
        fullString=fullString + ";";
    }

    if(this.randomCode!=null && !this.randomCode.trim().equals(""))
    {
          fullString=fullString + this.randomCode.trim();
    }
    else
    {
        fullString=fullString + ";";
    }

    return fullString;
  }

  @Override
  public final int getTitleResId() {
      return R.string.msg_Title_TWUniInvoice;
  }
  
  @Override
  public final String getText() {
    return null;
  }
  
  /**
   * Every result built by TwInvoiceParser has empty strings for both extras.
   */
  public final String getExtraFirst(){
	  return this.extraFirst;
  }
  public final String getExtraSecond(){
	  return this.extraSecond;
  }

}
