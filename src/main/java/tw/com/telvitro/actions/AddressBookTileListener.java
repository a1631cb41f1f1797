/*
 * Click handler for AddressBookTile: it passes the tile's five stored contact fields to the tile's
 * ActionService to save a contact. The result view is asked to refresh only after that save call
 * returns.
 */
package tw.com.telvitro.actions;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class AddressBookTileListener implements View.OnClickListener {

  final AddressBookTile tile;
  final ResultView2 callback;
  
  AddressBookTileListener(final AddressBookTile tile, final ResultView2 callback) {
    this.tile = tile;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.saveContact(tile.name, 
                             tile.phone, 
                             tile.email, 
                             tile.address, 
                             tile.note);
    callback.requestRefresh();
  }
  
}
