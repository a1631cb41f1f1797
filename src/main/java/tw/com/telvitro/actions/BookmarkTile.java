/*
 * Builds an icon button that adds a bookmark. The constructor keeps the URL and title in
 * package-visible fields, makes an ActionService for the activity, and installs a
 * BookmarkTileListener that reads both fields on click.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class BookmarkTile {

  private View view;
  private Drawable icon;
  String url;
  String title;
  ActionService service;

  public BookmarkTile(final ResultView2 callback, final Activity activity, final String url, final String title, final boolean isWebTile) {
    this.url = url;
    this.title = title;
    service = new ActionService(activity);
    icon = activity.getResources().getDrawable(R.drawable.ab_bookmark);
    view = UiUtils.createIconButton(activity, icon, false);
    view.setOnClickListener(new BookmarkTileListener(this));
  }

  public View getView() {
    return view;
  }
}
