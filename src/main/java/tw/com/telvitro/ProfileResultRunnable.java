/*
 * Runs on the UI thread after a profile query. It closes the progress dialog and passes the task's
 * mode and token to handleLoginResult.
 */
package tw.com.telvitro;

final class ProfileResultRunnable implements Runnable {
	final ProfileQueryTask task;
	final String result; 
	ProfileResultRunnable(ProfileQueryTask task, String result){
		this.task = task; 
		this.result = result;
	}

	@Override
	public final void run() {
		task.tab.progressDialog.dismiss();
		task.tab.handleLoginResult(task.mode, result);
	}
}
