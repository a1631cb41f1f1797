/*
 * Zoom-plus handler: sets the camera to the zoom maximum captured when the listener was built, and
 * moves the seek bar to 100.
 */
package tw.com.telvitro.barcodereader;

import android.view.View;

final class ZoomMaxClickListener implements View.OnClickListener {

	final CameraFragment fragment;
	final int maxZoom;

	ZoomMaxClickListener(CameraFragment fragment, int maxZoom) {
		this.fragment = fragment;
		this.maxZoom = maxZoom;
	}

	@Override
	public final void onClick(View v) {
		fragment.getCameraManager().setZoom(maxZoom);
		fragment.zoomSeekBar.setProgress(100);
	}
}
