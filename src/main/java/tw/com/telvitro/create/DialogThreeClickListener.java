/*
 * When the attached view is clicked, it asks the activity to show its managed dialog with id 3.
 */
package tw.com.telvitro.create;

import android.view.View;

final class DialogThreeClickListener implements View.OnClickListener {

	DialogThreeClickListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.showDialog(3);
	}

	final EditEventActivity activity;
}
