/*
 * Keeps at most one BatteryCheckTask running for an activity on an executor and listens for
 * battery-change broadcasts through a BatteryStatusReceiver. Each scheduleTask cancels the
 * previous task first; register and unregister pair the receiver with scheduling and cancelling.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import tw.com.telvitro.common.executor.AsyncTaskExecInterface;
import tw.com.telvitro.common.executor.AsyncTaskExecManager;

/**
 * Listens for battery status changes during a capture session and schedules a background
 * check task.
 */
final class PowerStatusMonitor {

    /**
     * 5 * 60 * 1000 = 300000 milliseconds, five minutes.
     */
    static final long TIMEOUT_MS = 5 * 60 * 1000L;

    final Activity activity;
    private BatteryCheckTask task;
    private final BroadcastReceiver batteryReceiver;
    private final AsyncTaskExecInterface executor;

    PowerStatusMonitor(Activity activity) {
        this.activity = activity;
        this.executor = (AsyncTaskExecInterface) new AsyncTaskExecManager().createImplementation();
        batteryReceiver = new BatteryStatusReceiver(this);
        // A task starts as soon as the monitor is built, before register is called.
        scheduleTask();
    }

    synchronized void cancelTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    synchronized void scheduleTask() {
        cancelTask();
        task = new BatteryCheckTask(this);
        executor.execute(task);
    }

    void pauseTask() {
        cancelTask();
    }

    public final void unregister() {
        cancelTask();
        // The receiver must have been registered earlier; Android throws when an unregistered
        // receiver is removed.
        activity.unregisterReceiver(batteryReceiver);
    }

    public final void register() {
        activity.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        scheduleTask();
    }

}
