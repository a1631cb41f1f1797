/*
 * When the editor action id equals IME_ACTION_DONE, starts the activity's location search with a
 * new result handler. Returning false still lets the default action handling run.
 */
package tw.com.telvitro.create;

import android.view.KeyEvent;
import android.widget.TextView;

final class LocationSearchListener implements TextView.OnEditorActionListener {

	LocationSearchListener(final EditLocationActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		if (actionId == IntentConstants.IME_ACTION_DONE) {
			activity.searchLocation(new GeocodeResultHandler(activity));
		}
		return false;
	}

	final EditLocationActivity activity;
}
