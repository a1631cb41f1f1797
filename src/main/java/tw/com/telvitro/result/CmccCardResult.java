/*
 * Holds the eleven fields of a CARD: contact and lays them out for display. encode writes one
 * entry per non-blank field in a fixed order, title through zip, each as a fixed number, "; ", the
 * trimmed value and SEPARATOR. The name is left out of encode and appears through getText instead.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents a Cmcc card
 */
public final class CmccCardResult extends Result {
  /**
   * Any of these may be null; encode skips a field that is null or only whitespace.
   */
  private String name, title, division, company, mobile, fax, phone, email, url, address, zip;
  /**
   * Stores the card fields as given; any may be null. The display and the contact tile read them.
   */
  protected CmccCardResult(String n, String t, String d, String c, String m, String f, String p, String e, String u, String a, String z) {
    super(ResultType.CMCC_CARD);
    this.name = n;
    this.title = t;
    this.division = d;
    this.company = c;
    this.mobile = m;
    this.fax = f;
    this.phone = p;
    this.email = e;
    this.url = u;
    this.address = a;
    this.zip = z;
  }
  
  public String getAddress() {
    return address;
  }
  
  private String getZip() {
    return zip;
  }
  
  public String getPhone() {
    return phone;
  }
  
  public String getEmail() {
    return email;
  }

  private final String getUrl() {
    return url;
  }
  
  public final String getCompany() {
    return company;
  }
  
  public String getMobile() {
    return mobile;
  }
  
  private final String getFax() {
    return fax;
  }
  
  public String getName() {
    return name;
  }
  
  public final String getTitle() {
    return title;
  }
  
  private final String getDivision() {
    return division;
  }
  
  @Override
  public final String encode() {
    // Starts empty, so a card with every field blank or null encodes to an empty string.
    String str = "";
    if(title != null && !title.trim().equals("")){
      // For title Manager and phone 123 with all else blank, the result is 2131231060; Manager,
      // then SEPARATOR, then 2131231052; 123, then SEPARATOR.
      str = 2131231060 + "; " + this.title.trim() + Result.SEPARATOR;
    }
    if(division != null && !division.trim().equals("")){
      str = str + 2131231061 + "; " + this.division.trim() + Result.SEPARATOR;
    }
    if(company != null && !company.trim().equals("")){
      str = str + 2131231062 + "; " + this.company.trim() + Result.SEPARATOR;
    }
    if(mobile != null && !mobile.trim().equals("")){
      // Mobile and phone are separate entries, with mobile first and fax between them.
      str = str + 2131231063 + "; " + this.mobile.trim() + Result.SEPARATOR;
    }
    if(fax != null && !fax.trim().equals("")){
      str = str + 2131231064 + "; " + this.fax.trim() + Result.SEPARATOR;
    }
    if(phone != null && !phone.trim().equals("")){
      str = str + 2131231052 + "; " + this.phone.trim() + Result.SEPARATOR;
    }
    if(email != null && !email.trim().equals("")){
      str = str + 2131231054 + "; " + this.email.trim() + Result.SEPARATOR;
    } 
    if(url != null && !url.trim().equals("")){
      str = str + 2131231056 + "; " + this.url.trim() + Result.SEPARATOR;
    } 
    if(address != null && !address.trim().equals("")){
      str = str + 2131231053 + "; " + this.address.trim() + Result.SEPARATOR;
    }
    if(zip != null && !zip.trim().equals("")){
      str = str + 2131231065 + "; " + this.zip.trim() + Result.SEPARATOR;
    }
    
    // Every entry, including the last, ends in SEPARATOR.
    return str;
  }
  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_CMCCCard;
  }

  @Override
  public final String getText() {
    // The name is shown trimmed; a missing name is shown as an empty text.
    return this.name == null ? "" : this.name.trim();
  }
}
