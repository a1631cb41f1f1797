package tw.com.telvitro.barcodereader;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the fragment's orientation listener when asked to.
 */
final class CameraHandler extends Handler {
	final CameraFragment fragment;

	CameraHandler(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: // open-camera message
			fragment.startOrientationListener();
			break;
		}
		return;
	}
}
