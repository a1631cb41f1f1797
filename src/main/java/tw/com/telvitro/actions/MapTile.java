/*
 * Builds an icon button that opens a geographic position. Latitude and longitude are kept in
 * package-visible double fields and an ActionService is created for the activity; MapTileListener
 * passes both coordinates to openGeo on click. No range check is applied, so any double given is
 * forwarded as is.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

/**
 * Map tile. Holds latitude and longitude.
 */
public final class MapTile {

  private View view;
  private Drawable icon;
  double latitude;
  double longitude;
  ActionService service;

  public MapTile(final ResultView2 callback, final Activity activity, final double latitude, final double longitude, final boolean isWebTile) {
    this.latitude = latitude;
    this.longitude = longitude;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_map);
    view = UiUtils.createIconButton(activity, icon, false);
    view.setOnClickListener(new MapTileListener(this));
  }

  public View getView() {
    return view;
  }
}
