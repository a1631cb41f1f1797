package tw.com.telvitro.create;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.telvitro.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The event form: title, start and end date and time (or all day), location and description,
 * encoded as a VEVENT.
 */
public class EditEventActivity extends CodeFormActivity {

	int startYear, startMonth, startDay, startHour, startMinute;
	int endYear, endMonth, endDay, endHour, endMinute;
	View startTimeRow, endTimeRow;

	private EditText titleField, locationField, descriptionField;
	private Button startDateButton, startTimeButton, endDateButton, endTimeButton;
	private CheckBox allDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.create_event);

		titleField = (EditText) findViewById(R.id.event_title);
		locationField = (EditText) findViewById(R.id.event_location);
		descriptionField = (EditText) findViewById(R.id.event_description);
		startDateButton = (Button) findViewById(R.id.event_start_date);
		startTimeButton = (Button) findViewById(R.id.event_start_time);
		endDateButton = (Button) findViewById(R.id.event_end_date);
		endTimeButton = (Button) findViewById(R.id.event_end_time);
		startTimeRow = findViewById(R.id.event_start_time_row);
		endTimeRow = findViewById(R.id.event_end_time_row);
		allDay = (CheckBox) findViewById(R.id.event_all_day);

		startDateButton.setOnClickListener(new DialogZeroClickListener(this));
		startTimeButton.setOnClickListener(new DialogOneClickListener(this));
		endDateButton.setOnClickListener(new DialogTwoClickListener(this));
		endTimeButton.setOnClickListener(new DialogThreeClickListener(this));
		allDay.setOnCheckedChangeListener(new ToggleVisibilityListener(this));

		// The event starts at the next full hour and lasts one hour.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		c.add(Calendar.HOUR_OF_DAY, 1);
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		startHour = c.get(Calendar.HOUR_OF_DAY);
		startMinute = 0;
		c.add(Calendar.HOUR_OF_DAY, 1);
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);
		endHour = c.get(Calendar.HOUR_OF_DAY);
		endMinute = 0;
		updateStartDisplay();
		updateEndDisplay();
	}

	private void showDate(Button button, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		button.setText(DateFormat.getDateFormat(this).format(c.getTime()));
	}

	private void showTime(Button button, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		button.setText(DateFormat.getTimeFormat(this).format(c.getTime()));
	}

	void updateStartDisplay() {
		showDate(startDateButton, startYear, startMonth, startDay);
		showTime(startTimeButton, startHour, startMinute);
	}

	void updateEndDisplay() {
		showDate(endDateButton, endYear, endMonth, endDay);
		showTime(endTimeButton, endHour, endMinute);
	}

	/** Dialog 0 picks the start date, 1 the start time, 2 the end date, 3 the end time. */
	@Override
	protected Dialog onCreateDialog(int id) {
		boolean is24 = DateFormat.is24HourFormat(this);
		switch (id) {
		case 0:
			return new DatePickerDialog(this, new StartDateSetListener(this), startYear, startMonth, startDay);
		case 1:
			return new TimePickerDialog(this, new StartTimeSetListener(this), startHour, startMinute, is24);
		case 2:
			return new DatePickerDialog(this, new EndDateSetListener(this), endYear, endMonth, endDay);
		case 3:
			return new TimePickerDialog(this, new EndTimeSetListener(this), endHour, endMinute, is24);
		default:
			return super.onCreateDialog(id);
		}
	}

	/** yyyyMMdd'T'HHmmss, or yyyyMMdd for an all-day event. */
	private String when(int year, int month, int day, int hour, int minute) {
		String date = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
		return allDay.isChecked() ? date : date + String.format(Locale.US, "T%02d%02d00", hour, minute);
	}

	private static String line(String key, EditText field) {
		String value = field.getText().toString().trim().replace('\n', ' ');
		return value.length() > 0 ? key + ":" + value + "\n" : "";
	}

	@Override
	String buildCode() {
		if (titleField.getText().toString().trim().length() == 0) {
			return missing(R.string.msg_Item_Title);
		}
		return "BEGIN:VEVENT\n" + line("SUMMARY", titleField)
				+ "DTSTART:" + when(startYear, startMonth, startDay, startHour, startMinute) + "\n"
				+ "DTEND:" + when(endYear, endMonth, endDay, endHour, endMinute) + "\n"
				+ line("LOCATION", locationField) + line("DESCRIPTION", descriptionField)
				+ "END:VEVENT";
	}
}
