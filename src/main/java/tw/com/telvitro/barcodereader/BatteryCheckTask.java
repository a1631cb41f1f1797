package tw.com.telvitro.barcodereader;

import android.os.AsyncTask;

/**
 * Closes the scanner once it has stayed idle on battery for the monitor's timeout; cancelled by
 * the monitor when a scan happens or power is plugged in.
 */
final class BatteryCheckTask extends AsyncTask<Object, Object, Object> {

	private final PowerStatusMonitor monitor;

	BatteryCheckTask(PowerStatusMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	protected Object doInBackground(Object... objects) {
		try {
			Thread.sleep(PowerStatusMonitor.TIMEOUT_MS);
		} catch (InterruptedException e) {
			// cancelled
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		monitor.activity.finish();
	}
}
