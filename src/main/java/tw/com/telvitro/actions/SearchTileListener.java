/*
 * On click, asks the result view to search the web for the query fixed at construction; the label
 * given to SearchTile becomes this query.
 */
package tw.com.telvitro.actions;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class SearchTileListener implements View.OnClickListener {

  final SearchTile tile;
  final ResultView2 callback;
  final String query;
  
  SearchTileListener(final SearchTile tile, final ResultView2 callback, final String query) {
    this.tile = tile;
    this.callback = callback;
    this.query = query;
  }

  @Override
  public final void onClick(final View view) {
    callback.searchWeb(query);
  }

}
