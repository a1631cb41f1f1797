/*
 * On each click, sends an e-mail through the owning button's ActionService using its content,
 * subject and extra fields.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {

  final EmailActionButton owner;
  
  EmailClickListener(EmailActionButton theOwner) {
    this.owner = theOwner;
  }

  @Override
  public final void onClick(View v) {
    
    owner.sender.sendEmail(owner.content, owner.subject, owner.extra);

  }

}
