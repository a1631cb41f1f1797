/*
 * Hides the activity's start and end time rows while the button is checked, and shows both again
 * when it is unchecked, so the two rows always match the checked state.
 */
package tw.com.telvitro.create;

import android.view.View;
import android.widget.CompoundButton;

final class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	ToggleVisibilityListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			activity.startTimeRow.setVisibility(View.GONE);
			activity.endTimeRow.setVisibility(View.GONE);
		} else {
			activity.startTimeRow.setVisibility(View.VISIBLE);
			activity.endTimeRow.setVisibility(View.VISIBLE);
		}
	}

	final EditEventActivity activity;
}
