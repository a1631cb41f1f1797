package tw.com.telvitro.barcodereader.config;

import android.graphics.Point;
import android.hardware.Camera;
import android.preference.PreferenceManager;

/**
 * Camera set-up from API 9: opens the front or back camera as the FACING_CAMERA preference says,
 * and zooms. In CameraManager's names, getFacing() is the maximum zoom (-1 without zoom),
 * setRotation(int) sets the zoom and getRotation2() answers the maximum zoom too.
 */
@SuppressWarnings("deprecation")
public class CameraConfiguration9 extends CameraConfiguration5 {

	private Camera camera;
	private int cameraId = -1;
	private int maxZoom = -1;

	@Override
	public Camera openCamera() {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			cameraId = -1;
			return Camera.open();
		}
		boolean front = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
				"FACING_CAMERA", false);
		int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				cameraId = i;
				break;
			}
		}
		return Camera.open(cameraId);
	}

	@Override
	public int getCameraId() {
		return cameraId;
	}

	@Override
	public Point findCameraResolution(Camera.Parameters parameters, Point screenResolution) {
		return findBestSize(parameters, screenResolution, new CameraSizeComparator9(this));
	}

	@Override
	public void initFromCamera(final Camera camera) {
		super.initFromCamera(camera);
		this.camera = camera;
		Camera.Parameters parameters = camera.getParameters();
		maxZoom = parameters.isZoomSupported() ? parameters.getMaxZoom() : -1;
		previewRotation = Math.max(maxZoom, 0);
	}

	@Override
	public void setRotation(int zoom) {
		if (camera != null && maxZoom > 0) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setZoom(zoom);
			camera.setParameters(parameters);
		}
	}

	@Override
	public int getFacing() {
		return maxZoom;
	}
}
