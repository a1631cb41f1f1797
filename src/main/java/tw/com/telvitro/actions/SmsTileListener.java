/*
 * On click, passes the tile's phone number and message, in that order, to ActionService.sendSms.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class SmsTileListener implements View.OnClickListener {

  final SmsTile tile;
  
  SmsTileListener(final SmsTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.sendSms(tile.phone, tile.message);
  }

}
