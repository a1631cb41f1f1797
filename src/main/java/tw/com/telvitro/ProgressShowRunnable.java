/*
 * Shows the tab's progress dialog on the UI thread and makes it cancelable. Cancelling goes
 * through ProgressCancelListener to the task's ApiClient.
 */
package tw.com.telvitro;

final class ProgressShowRunnable implements Runnable {
	final ProfileQueryTask task;
	ProgressShowRunnable(ProfileQueryTask task){ this.task = task; }

	@Override
	public final void run() {
		task.tab.progressDialog.show();
		task.tab.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		task.tab.progressDialog.setCancelable(true);	
	}
}
