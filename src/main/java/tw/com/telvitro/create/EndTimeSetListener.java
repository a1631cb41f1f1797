/*
 * Stores the picked end hour (0–23) and minute in the activity, then refreshes the end display,
 * which reads these fields after they are set.
 */
package tw.com.telvitro.create;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	EndTimeSetListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onTimeSet(final TimePicker view, final int hourOfDay,
			final int minute) {
		activity.endHour = hourOfDay;
		activity.endMinute = minute;
		activity.updateEndDisplay();
	}

	final EditEventActivity activity;
}
