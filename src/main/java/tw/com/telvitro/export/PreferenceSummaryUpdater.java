/*
 * Updates an EditTextPreference's summary to each newly entered value's string and returns true,
 * which lets the preference store the new value as usual.
 */
package tw.com.telvitro.export;

import android.preference.EditTextPreference;
import android.preference.Preference;

final class PreferenceSummaryUpdater implements Preference.OnPreferenceChangeListener {
	final DataField field;
	final EditTextPreference preference;

	PreferenceSummaryUpdater(DataField fld, EditTextPreference pref) {
		field = fld;
		preference = pref;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		preference.setSummary(newValue.toString());
		return true;
	}
}
