package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Rotates the camera buttons to follow the device orientation.
 */
final class CameraOrientationListener extends OrientationEventListener {

	public CameraOrientationListener(CameraFragment fragment,
			Context context) {
		super(context);
		this.fragment = fragment;
	}

	final CameraFragment fragment;
	@Override
	public final void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) return;
		fragment.displayRotation = CameraFragment.roundOrientation(orientation);

		// Only rotate the buttons when the rounded orientation has changed
		final int orient = fragment.displayRotation;
		if (fragment.lastDisplayRotation != orient) {
			fragment.lastDisplayRotation = orient;
			fragment.rotateButtons(fragment.lastDisplayRotation);
		}
	}
}
