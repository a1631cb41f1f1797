/*
 * Passes the geocode outcome to the activity on the thread that created it: the "geoaddress" text
 * for code 1, and an empty string for any other code.
 */
package tw.com.telvitro.create;

import android.os.Handler;
import android.os.Message;

final class GeocodeResultHandler extends Handler {

	GeocodeResultHandler(final EditLocationActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(final Message message) {
		String result;
		switch (message.what) {
		case 1:
			result = message.getData().getString("geoaddress");
			break;
		default:
			result = "";
		}
		activity.showGeocodeResult(result);
	}

	final EditLocationActivity activity;
}
