/*
 * Lists installed non-system apps that have a launcher entry, with label and icon. onCreate shows
 * a cancelable progress dialog and starts an AppLoaderThread. The package-level helpers each do
 * one step. loadLauncherApps filters the package query, and buildRows turns each app into a
 * title/info row. createAdapter binds rows with this activity as the view binder. postAppList
 * hands the lists to the main thread through the handler. Tapping a row opens Encoder with the
 * app's store search URL; the share action sends the whole list as text.
 */
package tw.com.telvitro.create;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.ui.UiUtils;

public class ApplicationPicker extends SherlockListActivity implements
		SimpleAdapter.ViewBinder
{

	/**
	 * ResolveInfo objects in list order; clicks and sharing index into it, so it must be set
	 * first.
	 */
	List apps;
	private static final String KEY_TITLE = "TITLE";
	private static final String KEY_RESOLVE_INFO = "RESOLVE_INFO";
	/**
	 * Paired by index with ROW_VIEW_IDS: the title goes to the text view, the ResolveInfo to the
	 * icon view.
	 */
	static final String ROW_KEYS[] =
	{ KEY_TITLE, KEY_RESOLVE_INFO };
	static final int ROW_VIEW_IDS[] =
	{ R.id.title, R.id.icon };
	SimpleAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Created during construction on the activity's thread, so posted updates run there.
	 */
	Handler handler = new Handler();
	private ResolveInfo selectedApp = null;
	static Intent launcherIntent;

	/**
	 * Falls back to the activity's class name when the app has no label.
	 */
	private String getAppLabel(ResolveInfo app)
	{
		PackageManager pm = getPackageManager();
		CharSequence label = app.loadLabel(pm);
		if (label == null)
			label = app.activityInfo.name;
		return label != null ? label.toString() : null;
	}

	private static void ensureLauncherIntent()
	{
		if (launcherIntent == null)
		{
			launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}
	}

	private void shareText(String text)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.setType("text/plain");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(Intent.createChooser(i, null));
	}

	void postAppList(ArrayList allApps, ArrayList launchers)
	{
		// AppListUpdater runs on the handler's thread rather than the caller's.
		handler.post(new AppListUpdater(this, allApps, launchers));
	}

	/**
	 * Fills the given list in place, after clearing it, so the caller keeps its own reference.
	 */
	void loadLauncherApps(List launchers)
	{
		if (launcherIntent == null)
		{
			// Built once and shared through the static field.
			launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}

		PackageManager pm = getPackageManager();

		launchers.clear();

		ArrayList tmp = new ArrayList();
		tmp.addAll(pm.queryIntentActivities(launcherIntent, 0));

		int len = tmp.size();
		for (int i = 0; i < len; i++)
		{
			ResolveInfo app = (ResolveInfo) tmp.get(i);
			// Apps flagged as system are skipped.
			if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			launchers.add(app);
		}
	}

	/**
	 * One TreeMap row per app, keyed by ROW_KEYS, in the same order as resolveInfos.
	 */
	void buildRows(List rows, List resolveInfos)
	{
		rows.clear();
		int len = resolveInfos.size();
		for (int i = 0; i < len; i++)
		{
			ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
			Map row = new TreeMap();
			row.put(KEY_TITLE, getAppLabel(info));
			row.put(KEY_RESOLVE_INFO, info);
			rows.add(row);
		}
	}

	SimpleAdapter createAdapter(List rows)
	{
		SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.application_picker_item, ROW_KEYS, ROW_VIEW_IDS);

		// Lets setViewValue bind the icon column, which SimpleAdapter cannot bind from a
		// ResolveInfo itself.
		adapter.setViewBinder(this);

		return adapter;
	}

	private void startDataUpdater()
	{
		final AppLoaderThread thread = new AppLoaderThread(this, "data updater");
		thread.start();
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
		progressDialog = ProgressDialog.show(this, "", getText(R.string.wait_text).toString(), true);
		progressDialog.setCancelable(true);
		getListView().setOnCreateContextMenuListener(this);

		// The load runs off the main thread; the progress dialog stays until it is dismissed
		// elsewhere.
		final AppLoaderThread thread = new AppLoaderThread(this, "data updater");
		thread.start();
	}

	/************************************* ActionBar menu *****************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuItem showCMD = menu.add(0, R.id.rbar_share, 0, R.string.share_app_menu_shareall);
		showCMD.setIcon(R.drawable.ab_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Ignores positions past the end of apps.
		if (position < apps.size())
		{
			selectedApp = (ResolveInfo) apps.get(position);
			ActivityInfo app = selectedApp.activityInfo;
			String strAppUrl = "market://search?q=pname:" + app.packageName.toString();

			Bundle extras = new Bundle();
			// Extras read by Encoder: the store search URI as data, the app label as title, and
			// the package name for the icon.
			extras.putString("ENCODER_DATA", strAppUrl);
			extras.putString("ENCODER_TITLE", getAppLabel(selectedApp));
			extras.putInt("ENCODER_CODETYPE", 1);
			extras.putString("ICON_PACKAGE", app.packageName.toString());
			UiUtils.openActivityWithExtras(this, Encoder.class.getName(), extras);
		}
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

		case R.id.rbar_share:
		{
			// One name and URL block per app; an empty list builds nothing and no chooser is
			// shown.
			String strApps = "";
			int len = apps.size();
			for (int i = 0; i < len; i++)
			{
				ResolveInfo info = (ResolveInfo) apps.get(i);
				ActivityInfo app = info.activityInfo;
				strApps += "Name: " + getAppLabel(info) 
						    + "\nUrl: http://market.android.com/search?q=pname:"
								+ app.packageName.toString() 
									+ "\n\n";
			}
			if (!strApps.equals(""))
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, strApps);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(Intent.createChooser(intent, null));
			}
		}
		}
		// The share case has no return, so it also reaches the superclass call.
		return super.onOptionsItemSelected(item);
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

	@Override
	public boolean setViewValue(View view, Object data, String text)
	{
		// Only the icon view is bound here. Returning false for other views lets SimpleAdapter set
		// the title text itself.
		if (view.getId() == R.id.icon)
		{
			ResolveInfo info = (ResolveInfo) data;
			PackageManager pm = getPackageManager();
			Drawable icon = info.loadIcon(pm);
			if (icon != null)
			{
				((ImageView) view).setImageDrawable(icon);
			}
			return true;
		}
		return false;
	}
}
