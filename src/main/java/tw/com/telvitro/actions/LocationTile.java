/*
 * Builds an icon button for a place. The constructor stores a display label and a map query,
 * creates an ActionService, and attaches a LocationTileListener that holds the result view
 * callback.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class LocationTile {

  private View view;
  private Drawable icon;
  String label;
  String query;
  ActionService service;

  public LocationTile(final ResultView2 callback, final Activity activity, final String label, final String query, final boolean isWebTile) {
    this.label = label;
    this.query = query;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_location);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new LocationTileListener(this, callback));
  }

  public View getView() {
    return view;
  }
}
