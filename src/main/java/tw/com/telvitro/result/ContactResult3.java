/*
 * Holds a contact's name, phone, e-mail and joined address. encode lays out phone, e-mail and
 * address, in that order, as label/value entries, and the formatted name is the display text.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * Represents a parsed contact with name, phone, e-mail and address.
 */
public final class ContactResult3 extends Result {
  
  // Label resource ids are written into the encoded text in front of each value
  private final int phoneLabelRes = R.string.msg_Item_Phone, addressLabelRes = R.string.msg_Item_Address, emailLabelRes = R.string.msg_Item_Email;
  private String phone, email;
  private ContactName name;
  private FieldJoiner address;

  protected ContactResult3(ContactName n, String p, String e, FieldJoiner a) {
    super(ResultType.ADDRESS_BOOK);
    this.name = n;
    this.address = a;
    this.phone = p;
    this.email = e;
    this.address = a;
  }

  
  public final ContactName getName() {
    return name;
  }
  
  public final String getPhone() {
    return phone;
  }
  
  public final String getEmail() {
    return email;
  }
  
  public final FieldJoiner getAddress() {
    return address;
  }

  @Override
  public final String encode() {
    
    String str = "";
    if(phone != null && !phone.trim().equals("")){
      // Blankness is tested on the trimmed value, but the value itself is appended untrimmed.
      str += phoneLabelRes + "; " + this.phone + Result.SEPARATOR;
    }
    
    if(email != null && !email.trim().equals("")){
      str += emailLabelRes + "; " + this.email + Result.SEPARATOR;
    }

    // The address is tested on the trimmed join(0) of the FieldJoiner, but written untrimmed.
    if(address != null && !address.join(0).trim().equals("")){
      str += addressLabelRes + "; " + this.address.join(0) + Result.SEPARATOR;
    }
    
    return str;
  }

  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_AddressBook;
  }

  @Override
  public final String getText() {
    // A null name, or one whose formatName(1) is blank, gives an empty string.
    if(name != null && !name.formatName(1).trim().equals("")){
      return this.name.formatName(1);
    }
    return "";
  }
}
