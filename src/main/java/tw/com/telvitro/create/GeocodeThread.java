/*
 * Geocodes the text of the activity's address field on its own thread and reports the outcome to
 * the handler. Only one match is requested. A match sends code 1 with a "lat,lng" string under
 * "geoaddress". No match, or any thrown failure, sends code 0 instead. The handler gets exactly
 * one message per run either way.
 */
package tw.com.telvitro.create;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

final class GeocodeThread extends Thread {
	GeocodeThread(final EditLocationActivity activity, final Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	public final void run() {
		String geocodeAddress = null;
		try {
			final String address = activity.addressField.getText().toString();
			List<Address> addresses;
			addresses = activity.geocoder.getFromLocationName(address, 1);
			if (addresses != null && addresses.size() > 0) {
				Address addr = addresses.get(0);
				// For example, latitude 25.5 and longitude 121.25 become "25.5,121.25".
				geocodeAddress = String.valueOf(addr.getLatitude()) + ","
						+ String.valueOf(addr.getLongitude());
			}
		} catch (Exception e) {
			// A failed lookup still sends code 0, so the activity is always told the search ended.
			Message msg = Message.obtain();
			msg.setTarget(handler);
			msg.what = 0;
			msg.sendToTarget();
			return;
		} catch (Throwable t) {
			// report the failure before passing the error on
			Message msg = Message.obtain();
			msg.setTarget(handler);
			msg.what = 0;
			msg.sendToTarget();
			// Errors are sent on after reporting and end this thread.
			throw t;
		}

		Message msg = Message.obtain();
		msg.setTarget(handler);
		if (geocodeAddress != null) {
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("geoaddress", geocodeAddress);
			msg.setData(bundle);
		} else {
			msg.what = 0;
		}
		msg.sendToTarget();
	}

	final EditLocationActivity activity;
	final Handler handler;
}
