/*
 * Builds a slide-out menu panel from the menu_items layout and forwards each tap on its eight
 * entries to the hosting activity as a view id. onAttach stores the activity and requires it to
 * implement MenuListener. onCreateView inflates and wires the entries with this fragment as their
 * click handler. onActivityCreated then sets the feature-app entry's visibility by purchase state.
 * It mirrors CameraMenuFragment apart from the layout, the listener type and the icon rotation.
 */
package tw.com.telvitro.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragment;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.ui.UiUtils;

public final class MenuFragment extends SherlockFragment implements View.OnClickListener {

	private MenuListener listener;
	private RelativeLayout cameraButton, photoButton, urlButton, keyinButton;
	private LinearLayout profileButton,featureAppButton,createQrButton, settingButton ;
    private Activity activity;

	/**
	 * Hides the feature-app entry when UiUtils reports a purchase and shows it otherwise; it needs
	 * both activity from onAttach and featureAppButton from onCreateView to be set.
	 */
	public final void updateFeatureAppVisibility() {
        if (UiUtils.isPurchased(activity)) {
            featureAppButton.setVisibility(View.GONE);
        } else {
            featureAppButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateFeatureAppVisibility();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        
        try {
     	   
			// A failing cast is rethrown with the activity's description, so a host that lacks
			// MenuListener is found at attach time.
			listener = (MenuListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnMenufragListener");
		}
    }
    
	@Override
	public final void onClick(View v) {
		// Sends only the view id; the host maps ids such as R.id.btn_camera to actions.
		listener.onMenuItemSelected(v.getId());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_items, container, false);
		
		cameraButton   = (RelativeLayout) v.findViewById(R.id.btn_camera);
		photoButton    = (RelativeLayout) v.findViewById(R.id.btn_photo);
		urlButton      = (RelativeLayout) v.findViewById(R.id.btn_url);
		keyinButton    = (RelativeLayout) v.findViewById(R.id.btn_keyin);
        profileButton  = (LinearLayout) v.findViewById(R.id.btn_profile);
        featureAppButton = (LinearLayout) v.findViewById(R.id.btn_feature_app);
        createQrButton = (LinearLayout) v.findViewById(R.id.btn_create_qr);
        settingButton  = (LinearLayout) v.findViewById(R.id.btn_setting);

		cameraButton.setClickable(true);
		photoButton.setClickable(true);
		urlButton.setClickable(true);
		keyinButton.setClickable(true);
		
		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		urlButton.setOnClickListener(this);
		keyinButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        featureAppButton.setOnClickListener(this);
        createQrButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

		// Drops the profile entry from the layout entirely (GONE) when the application flags the
		// profile as hidden.
		if (TelviTroApplication.getInstance().isProfileHidden()) {
			profileButton.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public final void onResume() {
		super.onResume();

	}

	@Override
	public final void onStop() {
		super.onStop();

    }
}
