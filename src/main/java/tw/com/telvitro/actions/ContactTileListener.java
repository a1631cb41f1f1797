/*
 * Turns the tile's Result into arguments for ActionService.saveContactDetails, choosing how to
 * extract them from the Result's title string resource id. Each branch casts the Result to the
 * class that goes with its title, so a Result whose title and class disagree throws
 * ClassCastException. Names, phones, emails, notes and addresses are passed as arrays, followed by
 * organization and job title. A title that matches no branch saves nothing.
 */
package tw.com.telvitro.actions;

import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.result.CmccCardResult;
import tw.com.telvitro.result.ContactResult2;
import tw.com.telvitro.result.ContactResult3;
import tw.com.telvitro.result.MeCardResult;
import tw.com.telvitro.result.MemoryResult;

final class ContactTileListener implements View.OnClickListener {

  final ContactTile tile;
  
  ContactTileListener(final ContactTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
    // Both values default to empty strings, so a missing name or address is passed as "" rather
    // than null.
    String name = "";
    String address = "";
    int title = tile.contact.getTitleResId();
    // Address-book results carry one name, phone, email and address; each is wrapped in a
    // one-element array, with an empty notes array and empty organization and title.
    if (title == R.string.msg_Title_AddressBook) {
      ContactResult3 contact = (ContactResult3) tile.contact;
      if (contact.getName() != null) {
          name = contact.getName().formatName(1);
      }
      if (contact.getAddress() != null) {
          address = contact.getAddress().join(1);
      }
      tile.service.saveContactDetails(new String[]{name}, new String[]{contact.getPhone()}, new String[]{contact.getEmail()}, new String[]{}, new String[]{address}, "", "");
    } else if (title == R.string.msg_Title_vCard || title == R.string.msg_Title_Location) {
      // vCard and location results both map to ContactResult2 and are saved by this same branch.
      ContactResult2 contact = (ContactResult2) tile.contact;
      
      if (contact.getWorkAddress() != null) {
        address = contact.getWorkAddress().join(1);    
      }
      
      // The work address wins, and the home address is used only when the work address produced no
      // text. For example, a null work address leaves "" here, so the home address is joined
      // instead.
      if (address.equals("") && contact.getHomeAddress() != null) {
        address = contact.getHomeAddress().join(1);    
      }
      
      // Phone slots are filled in the fixed order home, mobile, work, each passed exactly as the
      // getter returns it.
      String[] phoneNumbers = {contact.getHomePhone(), contact.getMobilePhone(), contact.getWorkPhone()};
      tile.service.saveContactDetails(new String[]{contact.formatName(1)}, phoneNumbers, contact.getEmails(), new String[]{contact.getNote()}, new String[]{address}, contact.getOrganization(), contact.getJobTitle());
    } else if (title == R.string.msg_Title_meCard) {
      MeCardResult contact = (MeCardResult)tile.contact;
      
      // The output arrays match the source lengths, so each formatted name or joined address keeps
      // its index.
      String[] names = new String[contact.getNames().length];
      String[] addresses = new String[contact.getAddresses().length];
      
      for (int i=0; i<contact.getNames().length; i++) {
        names[i] = contact.getNames()[i].formatName(1);
      }
      
      for (int i=0; i<contact.getAddresses().length; i++) {
        addresses[i] = contact.getAddresses()[i].join(1);
      }
      
      tile.service.saveContactDetails(names, contact.getPhones(), contact.getEmails(), contact.getNotes(), addresses, "", "");
    } else if (title == R.string.msg_Title_CMCCCard) {
      CmccCardResult contact = (CmccCardResult) tile.contact;
      // The mobile number goes before the other phone, and company and title fill the organization
      // and job-title arguments.
      tile.service.saveContactDetails(new String[]{contact.getName()}, new String[]{contact.getMobile(), contact.getPhone()}, new String[]{contact.getEmail()}, new String[]{}, new String[]{contact.getAddress()}, contact.getCompany(), contact.getTitle());
    } else if (title == R.string.msg_Title_Memory) {
      // Names and phones are copied element by element into new arrays of the same length; the
      // memory title becomes the single note.
      MemoryResult contact = (MemoryResult)tile.contact;
      
      String[] names = new String[contact.getNames().length];
      String[] phones = new String[contact.getPhones().length];
      address = contact.getAddress();
      
      for (int i=0; i<contact.getNames().length; i++) {
        names[i] = contact.getNames()[i];
      }
      
      for (int i=0; i<contact.getPhones().length; i++) {
        phones[i] = contact.getPhones()[i];
      }
      
      tile.service.saveContactDetails(names, phones, contact.getMails(), new String[]{contact.getMemoryTitle()}, new String[]{address}, "", "");
    }
  }

}
