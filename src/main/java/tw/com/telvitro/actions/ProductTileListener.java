/*
 * On click, records a view of the product code with the result view, then opens the extra URL
 * through ActionService.
 */
package tw.com.telvitro.actions;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class ProductTileListener implements View.OnClickListener {

  final ProductTile tile;
  final ResultView2 callback;
  
  ProductTileListener(final ProductTile tile, final ResultView2 callback) {
    this.tile = tile;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View view) {
    callback.recordView(tile.code);
    // A null or empty extra skips opening any URL, but the view is recorded either way.
    if (tile.extra != null && tile.extra.length() > 0) {
    	tile.service.openUrl(tile.extra);
    }
  }

}
