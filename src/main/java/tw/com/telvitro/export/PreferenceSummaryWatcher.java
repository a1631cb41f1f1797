/*
 * Mirrors an EditTextPreference's new value into its summary on every change and returns true so
 * the change is accepted and saved as normal.
 */
package tw.com.telvitro.export;

import android.preference.EditTextPreference;
import android.preference.Preference;

final class PreferenceSummaryWatcher implements Preference.OnPreferenceChangeListener {
	final DataField field;
	final EditTextPreference preference;

	PreferenceSummaryWatcher(DataField dataField, EditTextPreference pref) {
		field = dataField;
		preference = pref;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		preference.setSummary(newValue.toString());
		return true;
	}

}
