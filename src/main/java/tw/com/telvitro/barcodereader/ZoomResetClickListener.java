/*
 * Zoom-minus handler: sets both the camera zoom and the seek bar to 0, so the two agree after a
 * reset.
 */
package tw.com.telvitro.barcodereader;

import android.view.View;

final class ZoomResetClickListener implements View.OnClickListener {
	final CameraFragment fragment;

	ZoomResetClickListener(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		fragment.getCameraManager().setZoom(0);
		fragment.zoomSeekBar.setProgress(0);

	}
}
