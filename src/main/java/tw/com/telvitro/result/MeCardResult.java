/*
 * Holds multi-valued contact data in arrays and flattens them in encode into SEPARATOR-terminated
 * label/value entries. The order is: names after the first, alternate names, phones, nicknames,
 * e-mails, URLs, addresses, notes, birthdays. The first name is the display text from getText, and
 * a null array is skipped.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

import java.util.Date;

/**
 * Represents a parsed MeCard contact
 */
public final class MeCardResult extends Result {

  /**
   * Any of these arrays may be null, but encode calls methods on each element it reaches, so those
   * elements must be non-null.
   */
  private ContactName[] names, alternateNames;
  private String[] phones, nicknames, emails, urls, notes;
  private FieldJoiner[] addresses;
  private Date[] birthdays;

  protected MeCardResult(ContactName[] names, ContactName[] alternateNames, String[] phones, String[] nicknames, String[] emails, 
      String[] urls, FieldJoiner[] addresses, String[] notes, Date[] birthdays) {
    super(ResultType.MECARD);
    this.names = names;
    this.alternateNames = alternateNames;
    this.phones = phones;
    this.nicknames = nicknames;
    this.addresses = addresses;
    this.urls = urls;
    this.emails = emails;
    this.notes = notes;
    this.birthdays = birthdays;
  }

  private final ContactName[] getAlternateNames() {
    return alternateNames;
  }

  private final String[] getNicknames() {
    return nicknames;
  }

  private final String[] getUrls() {
    return urls;
  }

  private final Date[] getBirthdays() {
    return birthdays;
  }

  public final ContactName[] getNames() {
    return names;
  }

  public final String[] getPhones() {
    return phones;
  }

  public final String[] getEmails() {
    return emails;
  }

  public final FieldJoiner[] getAddresses() {
    return addresses;
  }
  
  @Override
  public final String encode() {

    int i = 0;
    String eCard = "";

    // Each loop stops at the first blank element instead of skipping it: phones {1, blank, 3}
    // writes only 1. Names start at index 1 because names[0] is the display text.
    if (names != null) {
      //the first name is shown as the title, so the list starts at the second one
      for (i = 1; i < names.length && !names[i].formatName(1).trim().equals(""); i++) {
        eCard += 2131231051 + "; " + names[i].formatName(1).trim() + Result.SEPARATOR;
      }
    }
    if (alternateNames != null) {
      // Alternate names start at index 0, since none of them is the display text.
      for (i = 0; i < alternateNames.length && !alternateNames[i].formatName(1).trim().equals(""); i++) {
        eCard += 2131231051 + "; " + alternateNames[i].formatName(1).trim() + Result.SEPARATOR;
      }
    }
    if (phones != null) {
      for (i = 0; i < phones.length && !phones[i].trim().equals(""); i++) {
        eCard += 2131231052 + "; " + phones[i].trim() + Result.SEPARATOR;
      }
    }
    if (nicknames != null) {
      for (i = 0; i < nicknames.length && !nicknames[i].trim().equals(""); i++) {
        eCard += 2131231071 + "; " + nicknames[i].trim() + Result.SEPARATOR;
      }
    }
    if (emails != null) {
      for (i = 0; i < emails.length && !emails[i].trim().equals(""); i++) {
        eCard += 2131231054 + "; " + emails[i].trim() + Result.SEPARATOR;
      }
    }
    if (urls != null) {
      for (i = 0; i < urls.length && !urls[i].trim().equals(""); i++) {
        eCard += 2131231056 + "; " + urls[i].trim() + Result.SEPARATOR;
      }
    }
    if (addresses != null) {
      for (i = 0; i < addresses.length && !addresses[i].join(0).trim().equals(""); i++) {
        // Addresses are tested on the trimmed join(0) but written untrimmed.
        eCard += 2131231053 + "; " + addresses[i].join(0) + Result.SEPARATOR;
      }
    }
    
    if (notes != null) {
      for (i = 0; i < notes.length && !notes[i].trim().equals(""); i++) {
        eCard += 2131231072 + "; " + notes[i].trim() + Result.SEPARATOR;
      }
    }
    // Birthdays have no blank check, so every element is written.
    if (birthdays != null){
      for (i = 0; i < birthdays.length; i++) {
        // The Date getters give a zero-based month and years since 1900, hence the two offsets:
        // getMonth() 0 prints as 1 and getYear() 100 prints as 2000.
        eCard += 2131231073 + "; " + (birthdays[i].getMonth() + 1)+"/"+birthdays[i].getDate()+"/"+(birthdays[i].getYear() + 1900) + Result.SEPARATOR;
      }
    }

    return eCard;
  }

  
  @Override
  public final int getTitleResId() {
    return R.string.msg_Title_meCard;
  }
  
  @Override
  public final String getText() {

    // Null when there is no name, or when the first one formats to blank.
    return (names != null && names.length > 0 && !names[0].formatName(1).trim().equals("")) ? this.names[0].formatName(1).trim() : null;
    
  }
  public final String[] getNotes() {
    return notes;
  }
}
