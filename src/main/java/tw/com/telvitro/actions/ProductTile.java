/*
 * Builds an icon button for a product code. The constructor stores the code and an ActionService,
 * and ProductTileListener reads both, plus the optional extra URL, when the button is clicked.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class ProductTile {

  private View view;
  private Drawable icon;
  String code;
  String extra;
  ActionService service;

  public ProductTile(final ResultView2 callback, final Activity activity, final String code, final boolean isWebTile) {
    this.code = code;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_product);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new ProductTileListener(this, callback));
  }
  
  /**
   * Can be called after construction; the listener reads extra at click time, so the most recently
   * set value is the one used.
   */
  public void setExtra(String extra) {
	  this.extra = extra;
  }

  public View getView() {
    return view;
  }
}
