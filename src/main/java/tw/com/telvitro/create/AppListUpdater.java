package tw.com.telvitro.create;

import java.util.ArrayList;

/**
 * Runs on the UI thread: shows the loaded app rows and closes the wait dialog.
 */
final class AppListUpdater implements Runnable {

	final ApplicationPicker picker;
	final ArrayList rows;
	final ArrayList launchers;

	AppListUpdater(final ApplicationPicker picker, final ArrayList rows, final ArrayList launchers) {
		this.picker = picker;
		this.rows = rows;
		this.launchers = launchers;
	}

	@Override
	public final void run() {
		picker.apps = launchers;
		picker.adapter = picker.createAdapter(rows);
		picker.setListAdapter(picker.adapter);
		picker.progressDialog.dismiss();
	}
}
