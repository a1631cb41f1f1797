/*
 * Stores the language picked from a list under the "settings_multi_language" preference, commits
 * it, and closes the MultiLang screen. The row position picks the stored code. The editor comes
 * from the caller, and every click commits it.
 */
package tw.com.telvitro;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	final MultiLang lang;
	/**
	 * Editor shared with the caller. The commit at the end of onItemClick also writes any other
	 * edits still pending on it.
	 */
	final SharedPreferences.Editor editor;
	LanguageItemClickListener(MultiLang lang, SharedPreferences.Editor editor) {
		this.lang = lang;
		this.editor = editor; 
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Position 0 stores an empty string rather than a code. This test stands apart from the
		// chain below, so position 0 also runs through the else-if chain and matches none of its
		// branches.
		if(position==0){ editor.putString("settings_multi_language", "");}
		// Positions 1 to 28 map to fixed codes; for example, position 8 stores "en". A position
		// above 28 matches no branch, so the stored value is left as it was, yet commit and finish
		// still run.
		if(position==1){ editor.putString("settings_multi_language", "ar");
		}else if(position==2){ editor.putString("settings_multi_language", "bg");
		}else if(position==3){ editor.putString("settings_multi_language", "ca");
		}else if(position==4){ editor.putString("settings_multi_language", "cs");
		}else if(position==5){ editor.putString("settings_multi_language", "da");
		}else if(position==6){ editor.putString("settings_multi_language", "de");
		}else if(position==7){ editor.putString("settings_multi_language", "el");
		}else if(position==8){ editor.putString("settings_multi_language", "en");
		}else if(position==9){ editor.putString("settings_multi_language", "es");
		}else if(position==10){ editor.putString("settings_multi_language", "fi"); 
		}else if(position==11){ editor.putString("settings_multi_language", "fr");
		}else if(position==12){ editor.putString("settings_multi_language", "he");
		}else if(position==13){ editor.putString("settings_multi_language", "hi");
		}else if(position==14){ editor.putString("settings_multi_language", "hu"); 
		}else if(position==15){ editor.putString("settings_multi_language", "id");
		}else if(position==16){ editor.putString("settings_multi_language", "it");
		}else if(position==17){ editor.putString("settings_multi_language", "ja");
		}else if(position==18){ editor.putString("settings_multi_language", "ko"); 
		}else if(position==19){ editor.putString("settings_multi_language", "nl");
		}else if(position==20){ editor.putString("settings_multi_language", "pl");
		}else if(position==21){ editor.putString("settings_multi_language", "pt");
		}else if(position==22){ editor.putString("settings_multi_language", "ru");
		}else if(position==23){ editor.putString("settings_multi_language", "sk");
		}else if(position==24){ editor.putString("settings_multi_language", "sl");
		}else if(position==25){ editor.putString("settings_multi_language", "sv");
		}else if(position==26){ editor.putString("settings_multi_language", "tr");
		}else if(position==27){ editor.putString("settings_multi_language", "cn");/* Chinese Simplified*/
		}else if(position==28){ editor.putString("settings_multi_language", "tw");/* Chinese Traditional*/}
		// commit writes synchronously, so the new value is on disk before the screen closes.
		editor.commit(); //language chosen
		// Closes the language screen after every click, including positions that stored nothing.
		lang.finish();
	}

}
