/*
 * Runs a login or registration call off the UI thread and hands the returned token to ProfileTab.
 * The first parameter picks the mode and the rest carry credentials. onPreExecute shows the tab's
 * progress dialog, and doInBackground calls ApiClient. onPostExecute then posts a runnable that
 * dismisses the dialog and reports the mode and token.
 */
package tw.com.telvitro;

import android.os.AsyncTask;

import tw.com.telvitro.api.ApiClient;

final class ProfileQueryTask extends AsyncTask<Object, Void, String> {
	final ProfileTab tab;
	/**
	 * Set in the background by query and read on the UI thread by ProfileResultRunnable; it is -1
	 * until then.
	 */
	int mode = -1;
	ApiClient client = new ApiClient();
	public ProfileQueryTask(ProfileTab tab) {
		this.tab = tab;
	}
	
	private String query(Object... params) {
		String token = "";
		String acc, dev, pwd, typ, worker;
		// Mode 1 expects an account and a password, mode 101 a device and a type, and mode 102 a
		// device, a type and a fourth value passed to register. Any other mode returns an empty
		// token.
		mode = Integer.parseInt(params[0].toString());


		switch (mode) {
			case 1:worker = "q";
				acc = params[1].toString().toLowerCase();
				pwd = params[2].toString();
				dev = "";
				typ = "";
				token = this.client.login(worker, dev, typ, acc, pwd);
				break;

			case 101:worker = "f";
				dev	= params[1].toString().toLowerCase();
				typ	= params[2].toString();
				acc	= "";
				pwd	= "";
				token = this.client.login(worker, dev, typ, acc, pwd);
				break;

			case 102:worker = "f";
				dev	= params[1].toString().toLowerCase();
				typ	= params[2].toString();
				acc	= "";
				pwd	= "";
				token = this.client.register(worker, dev, typ, acc, pwd, params[3].toString());
				break;

			default: break;
		}
		return token;
	}

	private void showResult(String token) {
		tab.runOnUiThread(new ProfileResultRunnable(this, token));
	}

	/*******************
	 * AsyncTask Overrides
	 *******************/
	@Override
	protected final String doInBackground(Object... params) {
		return query(params);
	}

	@Override
	protected final void onPostExecute(String token) {
		showResult(token);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		tab.runOnUiThread(new ProgressShowRunnable(this));
	}
}
