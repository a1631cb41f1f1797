package tw.com.telvitro;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Shows or hides the raw text under the "show" button and swaps the button's arrow.
 */
final class ToggleClickListener2 implements View.OnClickListener {
	final ResultView owner;
	final TextView rawText;
	final Drawable expandArrow;
	final Drawable collapseArrow;

	ToggleClickListener2(final ResultView owner, final TextView rawText,
			final Drawable expandArrow, final Drawable collapseArrow) {
		this.owner = owner;
		this.rawText = rawText;
		this.expandArrow = expandArrow;
		this.collapseArrow = collapseArrow;
	}

	public final void onClick(final View v) {
		if (rawText.getVisibility() == View.VISIBLE) {
			ResultView.collapse(rawText);
			((TextView) v).setCompoundDrawables(null, null, collapseArrow, null);
		} else {
			ResultView.expand(rawText);
			((TextView) v).setCompoundDrawables(null, null, expandArrow, null);
		}
	}
}
