/*
 * Builds an icon button that dials a number. The constructor stores the number and creates an
 * ActionService for the activity, and CallTileListener calls dial with that number when the view
 * is clicked; getView returns the button.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class CallTile {

  private View view;
  private Drawable icon;
  String number;
  ActionService service;

  public CallTile(final ResultView2 callback, final Activity activity, final String number, final boolean isWebTile) {
    this.number = number;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_call);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new CallTileListener(this));
  }

  public View getView() {
    return view;
  }
}
