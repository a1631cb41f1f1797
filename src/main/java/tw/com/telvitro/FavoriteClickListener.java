package tw.com.telvitro;

import android.view.View;
import android.widget.ImageView;

/**
 * The star in the action bar: flips the favourite flag, its icon and the history row.
 */
final class FavoriteClickListener implements View.OnClickListener {
	final ResultView owner;

	FavoriteClickListener(final ResultView owner) {
		this.owner = owner;
	}

	public final void onClick(final View v) {
		owner.favorite = !owner.favorite;
		ResultView.setStarIcon((ImageView) v, owner.favorite);
		owner.updateStarred(owner.dbColumnNo, owner.favorite);
	}
}
