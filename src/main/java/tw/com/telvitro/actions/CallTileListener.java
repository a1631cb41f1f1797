/*
 * On click, passes the owning tile's stored number to its ActionService's dial method.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class CallTileListener implements View.OnClickListener {

  final CallTile tile;
  
  CallTileListener(final CallTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.dial(tile.number);
  }

}
