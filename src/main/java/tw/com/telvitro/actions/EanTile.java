/*
 * Builds an icon button that stores no data; clicking it opens the invoice list screen through
 * EanTileListener, which receives the activity to launch from.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class EanTile {

  private View view;
  private Drawable icon;

  public EanTile(final ResultView2 callback, final Activity activity, final boolean pIsWebTile) {
    icon = activity.getResources().getDrawable(R.drawable.ab_ean);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new EanTileListener(this, activity));
  }

  public View getView() {
    return view;
  }
}
