/*
 * Copies the picked end date into the activity's endYear, endMonth and endDay, then refreshes the
 * end display. monthOfYear is stored zero-based, as the date picker gives it.
 */
package tw.com.telvitro.create;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	EndDateSetListener(final EditEventActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		activity.endYear = year;
		activity.endMonth = monthOfYear;
		activity.endDay = dayOfMonth;
		activity.updateEndDisplay();
	}

	final EditEventActivity activity;
}
