/*
 * Builds a clickable icon view for saving one address-book entry. The constructor stores the name,
 * phone, email, address and note in package-visible fields and creates an ActionService bound to
 * the activity. It then attaches an AddressBookTileListener that reads those fields when the
 * button is clicked, and callers take the button from getView.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class AddressBookTile {

  private View view;
  private Drawable icon;
  /**
   * Package-visible so that AddressBookTileListener can read these values directly at click time.
   */
  String name;
  String phone;
  String email;
  String address;
  String note;
  ActionService service;

  public AddressBookTile(final ResultView2 callback, 
                         final Activity activity, 
                         final String name, 
                         final String phone, 
                         final String email, 
                         final String address, 
                         final String note, 
                         final boolean isWebTile) {
    this.name = name;
    this.phone = phone;
    this.email = email;
    this.address = address;
    this.note = note;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_event);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new AddressBookTileListener(this, callback));
  }

  public View getView() {
    return view;
  }
}
