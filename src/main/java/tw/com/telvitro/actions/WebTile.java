/*
 * Builds an icon button for a URL. The constructor stores the URL and an openInBrowser flag,
 * creates an ActionService, and attaches WebTileListener, which decides at click time whether to
 * open a market link or a web page.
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
 * Web tile. Contains web page address inside.
 */
public final class WebTile {

  private View view;
  private Drawable icon;
  String url;
  /**
   * Only decides whether a click is recorded before a non-market URL opens.
   */
  boolean openInBrowser = false;
  ActionService service;

  public WebTile(final ResultView2 callback, final Activity activity, final String url, final boolean openInBrowser, final boolean isWebTile) {
    this.url = url;
    this.openInBrowser = openInBrowser;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_web);
    view = UiUtils.createIconButton(activity, icon, true);
    view.setOnClickListener(new WebTileListener(this, callback));
  }

  public View getView() {
    return view;
  }
}
