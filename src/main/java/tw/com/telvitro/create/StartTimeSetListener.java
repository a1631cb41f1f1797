/*
 * Stores the picked start hour (0–23) and minute in the activity, then refreshes the start display
 * so it shows the new values.
 */
package tw.com.telvitro.create;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	StartTimeSetListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onTimeSet(final TimePicker view, final int hourOfDay,
			final int minute) {
		activity.startHour = hourOfDay;
		activity.startMinute = minute;
		activity.updateStartDisplay();
	}

	final EditEventActivity activity;
}
