/*
 * Launches the InvoiceList activity by its class name through UiUtils.openActivity, starting from
 * the activity captured when the listener was created.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.InvoiceList;
import tw.com.telvitro.ui.UiUtils;

/**
 * Opens the invoice list when the EAN tile is clicked.
 */
final class EanTileListener implements View.OnClickListener {

  final EanTile tile;
  final Activity activity;
  EanTileListener(final EanTile tile, final Activity activity) {
    this.tile = tile;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    UiUtils.openActivity(activity, InvoiceList.class.getName());
  }

}
