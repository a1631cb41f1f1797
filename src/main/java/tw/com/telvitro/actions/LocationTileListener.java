/*
 * On click, opens a map for the tile's label and query through ActionService, then asks the result
 * view for metadata keyed by the same label, in that order.
 */
package tw.com.telvitro.actions;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class LocationTileListener implements View.OnClickListener {

  final LocationTile tile;
  final ResultView2 callback;

  LocationTileListener(final LocationTile tile, final ResultView2 callback) {
    this.tile = tile;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.openMap(tile.label, tile.query);
    callback.requestMetaData(tile.label);
  }

}
