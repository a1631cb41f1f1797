/*
 * Builds an icon button that runs a web search. The label is not stored on the tile; it goes
 * straight to SearchTileListener, which passes it to the result view's searchWeb on click.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class SearchTile {

  private View view;
  private Drawable icon;

  public SearchTile(final ResultView2 callback, final Activity activity, final String label, final boolean isWebTile) {
    icon = activity.getResources().getDrawable(R.drawable.ab_search);
    view = UiUtils.createIconButton(activity, icon, false);
    view.setOnClickListener(new SearchTileListener(this, callback, label));
  }

  public View getView() {
    return view;
  }
}
