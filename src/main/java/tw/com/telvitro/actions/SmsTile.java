/*
 * Builds an icon button that sends a text message. Phone and message are stored in package-visible
 * fields, an ActionService is created, and SmsTileListener calls sendSms with them on click. The
 * constructor and getView are private, so instances can only be made from inside this class.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class SmsTile {

  private View view;
  private Drawable icon;
  String phone;
  String message;
  ActionService service;

  private SmsTile(final ResultView2 callback, 
                  final Activity activity, 
                  final String phone, 
                  final String message, 
                  final boolean isWebTile) {
    this.phone = phone;
    this.message = message;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_sms);
    view = UiUtils.createIconButton(activity, icon, isWebTile);
    view.setOnClickListener(new SmsTileListener(this));
  }

  private View getView() {
    return view;
  }
}
