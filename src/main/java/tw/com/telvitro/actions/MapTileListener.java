/*
 * On click, forwards the tile's latitude and longitude, in that order, to ActionService.openGeo.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class MapTileListener implements View.OnClickListener {

  final MapTile tile;

  MapTileListener(final MapTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.openGeo(tile.latitude, tile.longitude);
  }

}
