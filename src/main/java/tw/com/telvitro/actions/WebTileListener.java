/*
 * On click, routes the tile's URL by its scheme.
 */
package tw.com.telvitro.actions;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class WebTileListener implements View.OnClickListener {

  final WebTile tile;
  final ResultView2 callback;
  
  WebTileListener(final WebTile tile, final ResultView2 callback) {
    this.tile = tile;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View view) {
    if(tile.url.trim().startsWith("market://")) {
      tile.service.openMarket(tile.url);
    } else {
      // A click is recorded only when openInBrowser is set, and before the URL opens.
      if (tile.openInBrowser) {
        callback.recordClick(tile.url);
      }
      tile.service.openUrl(tile.url);
    }
  }
}
