package tw.com.telvitro.barcodereader;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import tw.com.telvitro.barcodereader.config.CameraConfigurationManager;

/**
 * One-shot preview callback: hands the frame with the camera resolution (arg1 x arg2) to the
 * handler set last, then forgets the handler until the next request.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

	private final CameraConfigurationManager configManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewFrameCallback(CameraConfigurationManager configManager) {
		this.configManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		Handler thePreviewHandler = previewHandler;
		if (cameraResolution != null && thePreviewHandler != null) {
			thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
					cameraResolution.y, data).sendToTarget();
			previewHandler = null;
		}
	}
}
