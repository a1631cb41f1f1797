/*
 * When the attached view is clicked, it asks the activity to show its managed dialog with id 0.
 */
package tw.com.telvitro.create;

import android.view.View;

final class DialogZeroClickListener implements View.OnClickListener {

	DialogZeroClickListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.showDialog(0);
	}

	final EditEventActivity activity;
}
