/*
 * Builds an icon button that saves a parsed Result as a contact. The constructor keeps the Result,
 * creates an ActionService and attaches a ContactTileListener, which inspects the Result's title
 * resource to decide how to pull out the fields. The isWebTile flag is forwarded to
 * createIconButton.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.result.Result;
import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class ContactTile {

  private View view;
  private Drawable icon;
  Result contact;
  ActionService service;

  public ContactTile(final ResultView2 callback, final Activity activity, final Result contact, final boolean isWebTile) {
    this.contact = contact;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_contact);
    view = UiUtils.createIconButton(activity, icon, isWebTile);
    view.setOnClickListener(new ContactTileListener(this));
  }

  public View getView() {
    return view;
  }
}
