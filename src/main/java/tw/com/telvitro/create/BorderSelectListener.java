/*
 * Closes the ShowBorder screen when a list row is tapped, sending the tapped row's position back
 * to the caller with RESULT_OK as the "borderid" extra.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BorderSelectListener implements AdapterView.OnItemClickListener {

	BorderSelectListener(final ShowBorder border) {
		super();
		this.border = border;
	}

	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		final Intent result = new Intent();
		// The adapter position is what gets sent, not the row id.
		result.putExtra("borderid", position);
		border.setResult(Activity.RESULT_OK, result);
		border.finish();
	}

	final ShowBorder border;
}
