package tw.com.telvitro.barcodereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * On battery the idle timeout runs; plugged in, the scanner may stay open.
 */
final class BatteryStatusReceiver extends BroadcastReceiver {

	private final PowerStatusMonitor monitor;

	BatteryStatusReceiver(PowerStatusMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0) {
				monitor.scheduleTask();
			} else {
				monitor.cancelTask();
			}
		}
	}
}
