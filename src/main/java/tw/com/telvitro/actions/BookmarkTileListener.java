/*
 * On click, hands the owning tile's URL and title to its ActionService to add a bookmark.
 */
package tw.com.telvitro.actions;

import android.view.View;

final class BookmarkTileListener implements View.OnClickListener {

  final BookmarkTile tile;
  
  BookmarkTileListener(final BookmarkTile tile) {
    this.tile = tile;
  }

  @Override
  public final void onClick(final View view) {
    tile.service.addBookmark(tile.url, tile.title);
  }

}
