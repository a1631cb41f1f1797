/*
 * On each click of the bound view, starts a history save, geocoding first when a location is set.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
  final HistorySaver saver;
  
  private SaveClickListener(HistorySaver saver) {
    this.saver = saver;
  }

  @Override
  public final void onClick(View v) {
    saver.lookupAndSave();
  }

}
