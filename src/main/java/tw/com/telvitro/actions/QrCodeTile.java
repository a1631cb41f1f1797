/*
 * Builds an icon button with a QrCodeTileListener attached. The constructor and getView are
 * private, so only code inside this class can create a tile or reach its view.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class QrCodeTile {

  private View view;
  private Drawable icon;

  private QrCodeTile(final ResultView2 callback, final Activity activity, final boolean isWebTile) {
    icon = activity.getResources().getDrawable(R.drawable.ab_qrcode);
    view = UiUtils.createIconButton(activity, icon, isWebTile);
    view.setOnClickListener(new QrCodeTileListener(this));
  }

  private View getView() {
    return view;
  }
}
