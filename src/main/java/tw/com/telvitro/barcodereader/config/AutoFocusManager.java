package tw.com.telvitro.barcodereader.config;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;

import tw.com.telvitro.common.executor.AsyncTaskExecInterface;
import tw.com.telvitro.common.executor.AsyncTaskExecManager;

/**
 * Keeps the camera focusing while the preview runs: each finished focus schedules an
 * AutoFocusTask that focuses again 1.5 s later, until stop() is called.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {

	boolean focusing;
	private final boolean useAutoFocus;
	private final Camera camera;
	private AsyncTask task;
	private final AsyncTaskExecInterface executor = (AsyncTaskExecInterface) new AsyncTaskExecManager()
			.createImplementation();

	public AutoFocusManager(Context context, Camera camera) {
		this.camera = camera;
		String focusMode = camera.getParameters().getFocusMode();
		useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
				|| Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
		start();
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		if (focusing) {
			task = new AutoFocusTask(this);
			executor.execute(task);
		}
	}

	public synchronized void start() {
		if (useAutoFocus) {
			focusing = true;
			camera.autoFocus(this);
		}
	}

	public synchronized void stop() {
		focusing = false;
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (useAutoFocus) {
			camera.cancelAutoFocus();
		}
	}
}
