/*
 * Keeps an EditTextPreference's summary showing its current text: each change sets the summary to
 * the new value's string and returns true so the change is kept.
 */
package tw.com.telvitro.export;

import android.preference.EditTextPreference;
import android.preference.Preference;

final class PreferenceSummaryHandler implements Preference.OnPreferenceChangeListener {
	final DataField field;
	final EditTextPreference preference;

	PreferenceSummaryHandler(DataField dataField, EditTextPreference ePref) {
		field = dataField;
		preference = ePref;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newVal) {
		preference.setSummary(newVal.toString());
		return true;
	}

}
