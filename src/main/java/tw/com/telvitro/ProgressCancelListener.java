/*
 * When the progress dialog is cancelled, this asks the owning task's ApiClient to cancel. The
 * AsyncTask itself is not cancelled here.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ProgressShowRunnable progressRunnable; 				
	ProgressCancelListener(ProgressShowRunnable runnable){ this.progressRunnable = runnable; }
	@Override
	public final void onCancel(DialogInterface arg0) {
		progressRunnable.task.client.cancel();
	}
}
