package tw.com.telvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.ui.UiUtils;

/**
 * The "create" page: one button per kind of code, each handled by CreateTypeClickListener, and a
 * History item that lists the created codes.
 */
public class CreateOptionsFragment extends SherlockFragment {

	private static final int[] TYPE_VIEWS = { R.id.ui_texts, R.id.ui_clipboard, R.id.ui_links,
			R.id.ui_contacts, R.id.ui_email, R.id.ui_tels, R.id.ui_sms, R.id.ui_apps, R.id.ui_event,
			R.id.ui_locations, R.id.ui_wifi, R.id.ui_mycards };

	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.create_options, container, false);
		CreateTypeClickListener listener = new CreateTypeClickListener(this);
		for (int id : TYPE_VIEWS) {
			view.findViewById(id).setOnClickListener(listener);
		}
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, R.id.btn_scan_history, 1, R.string.camera_history)
				.setIcon(R.drawable.ab_history)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.btn_scan_history) {
			Bundle extras = new Bundle();
			extras.putString("DATA_SRC", "c");
			UiUtils.openActivityWithExtras(activity, HistoryTab.class.getName(), extras);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
