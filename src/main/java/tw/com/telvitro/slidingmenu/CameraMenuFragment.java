/*
 * Builds a slide-out menu panel from the menu_items_camera layout and forwards each tap on its
 * eight entries to the hosting activity. onAttach stores the activity and requires it to implement
 * CameraMenuListener. onCreateView inflates the layout, looks up the entries, makes this fragment
 * their click handler and turns three RotateImageView icons to 90. onActivityCreated then shows or
 * hides the feature-app entry by purchase state. onClick passes only the clicked view's id, so the
 * host tells entries apart by resource id.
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
import tw.com.telvitro.barcodereader.RotateImageView;
import tw.com.telvitro.ui.UiUtils;

public final class CameraMenuFragment extends SherlockFragment implements View.OnClickListener {

	/**
	 * Set in onAttach from the host activity; onClick uses it without a check, so it relies on
	 * onAttach having run first.
	 */
	private CameraMenuListener listener;
	private RelativeLayout cameraButton, photoButton, urlButton, keyinButton; 
	private LinearLayout profileButton,featureAppButton,createQrButton, settingButton ;
    /**
     * Kept so updateFeatureAppVisibility can pass it to UiUtils.isPurchased.
     */
    private Activity activity;

	/**
	 * Hides the feature-app entry once UiUtils reports a purchase and shows it otherwise. It reads
	 * featureAppButton, so it can only run after onCreateView has assigned the views, as
	 * onActivityCreated does.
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
     	   
			// The cast fails at attach time when the host does not implement CameraMenuListener,
			// not later at the first click, and the rethrow names the activity.
			listener = (CameraMenuListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnMenufragListener");
		}
    }
    
	@Override
	public final void onClick(View v) {
		listener.onMenuItemSelected(v.getId());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_items_camera, container, false);
		
		cameraButton   = (RelativeLayout) v.findViewById(R.id.btn_camera);
		photoButton    = (RelativeLayout) v.findViewById(R.id.btn_photo);
		urlButton      = (RelativeLayout) v.findViewById(R.id.btn_url);
		keyinButton    = (RelativeLayout) v.findViewById(R.id.btn_keyin);
        profileButton  = (LinearLayout) v.findViewById(R.id.btn_profile);
        featureAppButton = (LinearLayout) v.findViewById(R.id.btn_feature_app);
        createQrButton = (LinearLayout) v.findViewById(R.id.btn_create_qr);
        settingButton  = (LinearLayout) v.findViewById(R.id.btn_setting);

		// Only the four RelativeLayout entries are made clickable explicitly; the LinearLayout
		// entries become clickable through setOnClickListener, which in Android sets that flag
		// too.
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

        ((RotateImageView) v.findViewById(R.id.rimg_create)).setTargetAngle(90);
        ((RotateImageView) v.findViewById(R.id.rimg_account)).setTargetAngle(90);
        ((RotateImageView) v.findViewById(R.id.rimg_settings)).setTargetAngle(90);

		// When the application flags the profile as hidden, the entry is GONE, so it takes no
		// space in the panel rather than leaving a blank gap.
		if (TelviTroApplication.getInstance().isProfileHidden()) {
			profileButton.setVisibility(View.GONE);
		}
		return v;
	}
}
