/*
 * Opens the activity's managed dialog with id 1 whenever the attached view is clicked.
 */
package tw.com.telvitro.create;

import android.view.View;

final class DialogOneClickListener implements View.OnClickListener {

	DialogOneClickListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.showDialog(1);
	}

	final EditEventActivity activity;
}
