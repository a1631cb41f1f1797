/*
 * Passes seek bar moves to CameraFragment.setZoom, which reads progress as a percentage of the
 * camera's zoom maximum.
 */
package tw.com.telvitro.barcodereader;

import android.widget.SeekBar;

final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CameraFragment fragment;

	ZoomSeekBarListener(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean param) {
		// Runs for user drags and for setProgress calls alike, because the third argument is
		// ignored.
		fragment.setZoom(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
