/*
 * Holds a reference to its QrCodeTile and handles clicks with an empty method body.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class QrCodeTileListener implements View.OnClickListener {

  final QrCodeTile tile;
  
  QrCodeTileListener(final QrCodeTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
  }

}
