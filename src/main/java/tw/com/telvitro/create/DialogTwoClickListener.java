/*
 * Opens the activity's managed dialog with id 2 whenever the attached view is clicked.
 */
package tw.com.telvitro.create;

import android.view.View;

final class DialogTwoClickListener implements View.OnClickListener {

	DialogTwoClickListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.showDialog(2);
	}

	final EditEventActivity activity;
}
