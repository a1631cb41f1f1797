/*
 * Turns a click on an ActionButton into a send through its ActionService. Type 0 sends an MMS to
 * an "mmsto:" address built from the content, type 1 sends an e-mail, and any other type sends an
 * SMS that has no subject.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

  final ActionButton owner;

  ActionClickListener(ActionButton theOwner) {
    this.owner = theOwner;
  }

  @Override
  public final void onClick(View v) {
    if (owner.type == 0) {
      owner.sender.sendMms("mmsto:" + owner.content, owner.subject, owner.extra);
    } else if (owner.type == 1) {
      owner.sender.sendEmail(owner.content, owner.subject, owner.extra);
    } else {
      owner.sender.sendSms(owner.content, owner.extra);
    }

  }

}
