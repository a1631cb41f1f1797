package tw.com.telvitro.create;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the user's launcher apps, sorted by label, off the UI thread and posts them to the picker.
 */
final class AppLoaderThread extends Thread {

	final ApplicationPicker picker;

	AppLoaderThread(final ApplicationPicker picker, final String name) {
		super(name);
		this.picker = picker;
	}

	@Override
	public final void run() {
		final ArrayList launchers = new ArrayList();
		final ArrayList rows = new ArrayList();
		picker.loadLauncherApps(launchers);
		Collections.sort(launchers, new ResolveInfo.DisplayNameComparator(picker.getPackageManager()));
		picker.buildRows(rows, launchers);
		picker.postAppList(rows, launchers);
	}
}
