/*
 * Copies the picked start date into the activity's startYear, startMonth and startDay, then
 * refreshes the start display. monthOfYear stays zero-based, as the picker gives it.
 */
package tw.com.telvitro.create;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	StartDateSetListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		activity.startYear = year;
		activity.startMonth = monthOfYear;
		activity.startDay = dayOfMonth;
		activity.updateStartDisplay();
	}

	final EditEventActivity activity;
}
