/*
 * Shows the data format settings as a preference tree built in code: three checkboxes for the
 * field delimiter, the record delimiter and the hashtag line break, three text entries for the
 * delimiter characters, and an entry that opens DataFormat when tapped. The text entries have
 * keys, so the preference framework stores them in the default shared preferences. The checkboxes
 * have none, so onCreate loads them from the private "CB" file and onStop writes them back through
 * the editor made in onCreate. The language read in onCreate is handed to UiUtils again on each
 * onResume.
 */
package tw.com.telvitro.export;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import tw.com.telvitro.ui.UiUtils;

public class DataField extends SherlockPreferenceActivity{
	/**
	 * The checkbox preferences have no key, so these fields are how onStop reads their state back.
	 */
	private CheckBoxPreference fieldCheck;
	private CheckBoxPreference recordCheck;
	private CheckBoxPreference tagsCheck;
	/**
	 * Editor for the "CB" file, created in onCreate and committed in onStop.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Language setting captured in onCreate and passed to UiUtils on every resume.
	 */
	String language = "";

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
      // Only the entry keyed "data_field" starts DataFormat; every click, that one included, still
      // goes on to the superclass.
      if (preference.getKey() != null && preference.getKey().equals("data_field")) {
	  		final Intent i = new Intent();
  		i.setClass(DataField.this, DataFormat.class);
  		startActivity(i);
      }
      return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

	 /**
		 * @return {@link PreferenceScreen} for the data format settings
		 */
		private PreferenceScreen buildScreen() {
			// Builds the same tree as onCreate, item for item, and assigns the checkbox fields the
			// same way, so the two layouts match only while a change to one is repeated in the
			// other.
			SharedPreferences sPrefs = getSharedPreferences("CB", MODE_PRIVATE);
			
			final PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(
					this);

			final PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
			screen.setKey("data_field");
			screen.setTitle(R.string.data_field); 
			root.addPreference(screen);
			
	        PreferenceCategory fieldCategory = new PreferenceCategory(this);
	        fieldCategory.setTitle(R.string.field_delimi);
	        root.addPreference(fieldCategory);
	        
	        fieldCheck = new CheckBoxPreference(this);
	        fieldCheck.setTitle(R.string.dataformat_enable);
	        fieldCategory.addPreference(fieldCheck);
	        boolean bField = sPrefs.getBoolean("field", true);
	        fieldCheck.setChecked(bField);
	        
	        EditTextPreference editField = new EditTextPreference(this);
	        editField.setDialogTitle(R.string.field_delimi);
	        editField.setKey("edit_field");
	        editField.setTitle(R.string.dataformat_ch);
	        editField.setDefaultValue(",");
	        editField.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_field", ","));
	        
	        root.addPreference(editField);
	        editField.setOnPreferenceChangeListener(new PreferenceSummaryUpdater(this, editField));
	        
	        PreferenceCategory recordCategory = new PreferenceCategory(this);
	        recordCategory.setTitle(R.string.record_delimi);
	        root.addPreference(recordCategory);
	        
	        recordCheck = new CheckBoxPreference(this);
	        recordCheck.setTitle(R.string.dataformat_enable);
	        recordCategory.addPreference(recordCheck);
	        boolean bRecord = sPrefs.getBoolean("record", true);
	        recordCheck.setChecked(bRecord);
	        
	        EditTextPreference editRecord = new EditTextPreference(this);
	        editRecord.setDialogTitle(R.string.record_delimi);
	        editRecord.setKey("edit_record");
	        editRecord.setTitle(R.string.dataformat_ch);
	        editRecord.setDefaultValue(";");
	        editRecord.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_record", ";"));
	        
	        
	        root.addPreference(editRecord);
	        editRecord.setOnPreferenceChangeListener(new PreferenceSummaryWatcher(this, editRecord));

	        tagsCheck = new CheckBoxPreference(this);
	        tagsCheck.setTitle(R.string.hashtags_lnbreak);
	        root.addPreference(tagsCheck);
	        boolean bTags = sPrefs.getBoolean("tags", true);
	        tagsCheck.setChecked(bTags);
	        
	        PreferenceCategory tagsCategory = new PreferenceCategory(this);
	        tagsCategory.setTitle(R.string.hashtags_delimi);
	        root.addPreference(tagsCategory);
	        
	        EditTextPreference editTags = new EditTextPreference(this);
	        editTags.setDialogTitle(R.string.hashtags_delimi);
	        editTags.setKey("edit_hashtagord");
	        editTags.setTitle(R.string.dataformat_ch);
	        editTags.setDefaultValue("#");
	        editTags.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_hashtagord", "#"));
	        
	        root.addPreference(editTags);
	        editTags.setOnPreferenceChangeListener(new PreferenceSummaryHandler(this, editTags));
			return root;
		}


  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  UiUtils.applyLanguage(this, false);
      super.onCreate(savedInstanceState);
      UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
      setTitle(R.string.settings_data_format);
      
      // Checkbox state lives in the private "CB" file, apart from the default preferences that
      // hold the keyed text entries.
      SharedPreferences sPrefs = getSharedPreferences("CB", MODE_PRIVATE);
	  
	      final PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(
	      	this);
	
	      // Keyed so that onPreferenceTreeClick can recognise it and open DataFormat.
	      final PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
	      screen.setKey("data_field");
	      screen.setTitle(R.string.data_field); 
	      root.addPreference(screen);
      
        PreferenceCategory fieldCategory = new PreferenceCategory(this);
        fieldCategory.setTitle(R.string.field_delimi);
        root.addPreference(fieldCategory);
        
        fieldCheck = new CheckBoxPreference(this);
        fieldCheck.setTitle(R.string.dataformat_enable);
        fieldCategory.addPreference(fieldCheck);
        // A missing key reads as true, so all three checkboxes start checked on first run.
        boolean bField = sPrefs.getBoolean("field", true);
        fieldCheck.setChecked(bField);
        
        EditTextPreference editField = new EditTextPreference(this);
        editField.setDialogTitle(R.string.field_delimi);
        editField.setKey("edit_field");
        editField.setTitle(R.string.dataformat_ch);
        // The default and the summary fallback are both ",", so the summary shows the value the
        // entry will hold even before the user edits it.
        editField.setDefaultValue(",");
        editField.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_field", ","));
        
        root.addPreference(editField);
        // Each delimiter entry gets its own listener class, built with this activity and the entry
        // it watches.
        editField.setOnPreferenceChangeListener(new PreferenceSummaryUpdater(this, editField));
        
        PreferenceCategory recordCategory = new PreferenceCategory(this);
        recordCategory.setTitle(R.string.record_delimi);
        root.addPreference(recordCategory);
        
        recordCheck = new CheckBoxPreference(this);
        recordCheck.setTitle(R.string.dataformat_enable);
        recordCategory.addPreference(recordCheck);
        boolean bRecord = sPrefs.getBoolean("record", true);
        recordCheck.setChecked(bRecord);
        
        EditTextPreference editRecord = new EditTextPreference(this);
        editRecord.setDialogTitle(R.string.record_delimi);
        editRecord.setKey("edit_record");
        editRecord.setTitle(R.string.dataformat_ch);
        editRecord.setDefaultValue(";");
        editRecord.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_record", ";"));
        
        
        root.addPreference(editRecord);
        editRecord.setOnPreferenceChangeListener(new PreferenceSummaryWatcher(this, editRecord));

        // Sits directly under the root rather than in a category, and comes before the hashtag
        // category.
        tagsCheck = new CheckBoxPreference(this);
        tagsCheck.setTitle(R.string.hashtags_lnbreak);
        root.addPreference(tagsCheck);
        boolean bTags = sPrefs.getBoolean("tags", true);
        tagsCheck.setChecked(bTags);
        
        PreferenceCategory tagsCategory = new PreferenceCategory(this);
        tagsCategory.setTitle(R.string.hashtags_delimi);
        root.addPreference(tagsCategory);
        
        EditTextPreference editTags = new EditTextPreference(this);
        editTags.setDialogTitle(R.string.hashtags_delimi);
        editTags.setKey("edit_hashtagord");
        editTags.setTitle(R.string.dataformat_ch);
        editTags.setDefaultValue("#");
        editTags.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("edit_hashtagord", "#"));
        
        root.addPreference(editTags);
        editTags.setOnPreferenceChangeListener(new PreferenceSummaryHandler(this, editTags));
        
      setPreferenceScreen(root);
      
	    // Created here and used in onStop, so onStop depends on onCreate having reached this line.
	    editor = getSharedPreferences("CB", MODE_PRIVATE).edit();
	    
      SharedPreferences prefs = PreferenceManager
              .getDefaultSharedPreferences(this);
            // Read once per creation; onResume passes this saved value to UiUtils along with the
            // activity.
            language = prefs.getString(
              "settings_multi_language", "");
	}
	  
	  @Override
	  protected void onResume(){
			try{
				// A RuntimeException from the language check is swallowed so that super.onResume
				// still runs.
				UiUtils.restartIfLanguageChanged(this, language);
			}catch (RuntimeException e){
				
			}
      super.onResume();
	}
	  
    @Override
  protected void onStart() {
      super.onStart();

      UiUtils.startFlurrySession(this);
  }

    @Override
  protected void onStop() {
      super.onStop();

      UiUtils.endFlurrySession(this);

      // Writes the checkbox states after super.onStop; commit writes synchronously, so the values
      // are stored before onStop returns.
      editor.putBoolean("field", fieldCheck.isChecked());
      editor.putBoolean("record", recordCheck.isChecked());
      editor.putBoolean("tags", tagsCheck.isChecked());
      editor.commit();
  }

}
