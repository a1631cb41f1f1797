package tw.com.telvitro;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import cn.telvitro.R;

/**
 * Language list; the row picked is stored by LanguageItemClickListener, and the screens restart
 * in that language.
 */
public class MultiLang extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_multi_language_title);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.languages)));
		getListView().setOnItemClickListener(new LanguageItemClickListener(this,
				PreferenceManager.getDefaultSharedPreferences(this).edit()));
	}
}
