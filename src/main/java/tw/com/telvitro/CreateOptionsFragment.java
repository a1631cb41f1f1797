package tw.com.telvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The "create" page: one button per kind of code, each handled by CreateTypeClickListener.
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
		View view = inflater.inflate(R.layout.create_options, container, false);
		CreateTypeClickListener listener = new CreateTypeClickListener(this);
		for (int id : TYPE_VIEWS) {
			view.findViewById(id).setOnClickListener(listener);
		}
		return view;
	}
}
