package tw.com.telvitro.barcodereader.config;

import android.os.AsyncTask;

/**
 * Waits 1500ms and then restarts focusing if the manager is still active.
 */
final class AutoFocusTask extends AsyncTask{
	final AutoFocusManager manager;

	AutoFocusTask(final AutoFocusManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(final Object... voids) {
		try {
			// An interrupt only ends the wait early; the focusing check still runs.
			Thread.sleep(1500L);
		} catch (final InterruptedException ignored) {
			// continue
		}
		// The check runs under the manager's lock, so if focusing is cleared during the wait, the
		// restart is skipped.
		synchronized (manager) {
			if (manager.focusing) {
				manager.start();
			}
		}
		return null;
	}
}
