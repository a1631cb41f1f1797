/*
 * Lists the browser's bookmarks, most-visited first, through a SimpleCursorAdapter;
 * BookmarkClickListener handles taps. If the query throws, or yields no rows, the picker closes
 * and opens EditContentActivity with the website template. A saved language preference is applied
 * to the resources in onCreate. onResume relaunches the activity when the saved and current
 * languages differ. An OK result from the editor closes the picker.
 */
package tw.com.telvitro.create;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cn.telvitro.R;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.ui.UiUtils;

public class BookmarkPicker extends ActivityHelper
{
	Cursor cursor;
    private final int mode = 1;
	/**
	 * Paired by index with viewIds: title to item_title, URL to item_url.
	 */
	private final String[] columns = new String[] { Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL };
	private final int[] viewIds = new int[] { R.id.item_title, R.id.item_url };

	private ListView listView;
	/**
	 * Set in onCreate and compared in onResume; an empty value skips the language check.
	 */
	String savedLanguage = "";
	Locale locale = null;
	String currentLanguage = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_picker);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

		SimpleCursorAdapter mAdapter = null;

		try
		{
			// Selection keeps bookmarked rows only; managedQuery ties the cursor to this
			// activity's lifecycle.
			cursor = managedQuery(Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION, Browser.BookmarkColumns.BOOKMARK + " = 1", null, "visits DESC");

			cursor.moveToFirst();

			boolean isNotEmpty = cursor.moveToFirst() && cursor.getCount() > 0;
			if (isNotEmpty)
			{
				// Loop through the cursor
				while (!(cursor.isAfterLast()))
				{
					cursor.moveToNext();
				}
			}

			mAdapter = new SimpleCursorAdapter(this, R.layout.bookmark_picker_item, cursor, columns, viewIds);

			listView = (ListView) findViewById(R.id.lvBookmarkPicker);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new BookmarkClickListener(this));

			SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// An empty default means no language override is saved.
			savedLanguage = myPrefs.getString("settings_multi_language", "");
			Configuration conf = getResources().getConfiguration();
			currentLanguage = conf.locale.getLanguage();

			if (!"".equals(savedLanguage))
			{
				if (!currentLanguage.equals(savedLanguage))
				{
					// Switches both the default locale and the resources' configuration to the
					// saved language.
					locale = new Locale(savedLanguage);
					Locale.setDefault(locale);
					conf.locale = locale;
					getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
				}
			}
		} 
		catch (java.lang.Exception err)
		{
			// Any failure above, including a missing bookmarks provider, falls back to entering a
			// website by hand.
			finish();
			Intent intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("template_type", "template/website");
			startActivityForResult(intent, 0);
			// The editor is open; the checks below would open a second one for a null cursor.
			return;
		}
		// No cursor or no bookmarks also falls back to the website editor.
		if (cursor == null)
		{
			finish();

			Intent intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("template_type", "template/website");
			startActivityForResult(intent, 0);
		}
		else if (cursor.getCount() <= 0)
		{
			finish();

			Intent intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("template_type", "template/website");
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Relaunches this picker without a transition animation.
	 */
	private void restartActivity()
	{
		finish();
		Intent intent = new Intent(this, BookmarkPicker.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// Every editor launch here uses request code 0; a successful edit closes the picker too.
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.contacts, menu);

		// The icon item opens the website editor directly.
		MenuItem cmd = menu.findItem(R.id.menu_icon);
		cmd.setIcon(R.drawable.ab_keyboard);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
		{
			finish();
			return true;
		}
		case R.id.menu_icon:
		{
			Intent intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("template_type", "template/website");
			startActivityForResult(intent, 0);
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		try
		{
			// When onCreate has just switched the locale, currentLanguage still holds the old
			// language, so the activity relaunches itself with the same intent.
			if (!currentLanguage.equals("") && !savedLanguage.equals(""))
			{
				if (!currentLanguage.equals(savedLanguage))
				{
					finish();
					Intent intent = new Intent(getIntent());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			}
		} 
		catch (RuntimeException ex)
		{
            //do nothing
		}
		// Reached whether or not the check above threw, since runtime exceptions are swallowed.
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with the end call in onStop.
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
