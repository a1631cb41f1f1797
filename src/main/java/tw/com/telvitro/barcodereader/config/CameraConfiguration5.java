package tw.com.telvitro.barcodereader.config;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera set-up for API 5 to 8: one back camera, the largest preview size that fits the screen,
 * autofocus and the torch.
 */
@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
public class CameraConfiguration5 extends DefaultCameraConfiguration {

	/** Largest preview size (first in the comparator's order) no bigger than the screen. */
	static Point findBestSize(Camera.Parameters parameters, Point screenResolution,
			Comparator comparator) {
		List sizes = parameters.getSupportedPreviewSizes() == null ? new ArrayList()
				: new ArrayList(parameters.getSupportedPreviewSizes());
		if (sizes.isEmpty()) {
			Camera.Size size = parameters.getPreviewSize();
			return new Point(size.width, size.height);
		}
		Collections.sort(sizes, comparator);
		for (Object o : sizes) {
			Camera.Size size = (Camera.Size) o;
			if (size.width <= screenResolution.x && size.height <= screenResolution.y) {
				return new Point(size.width, size.height);
			}
		}
		Camera.Size smallest = (Camera.Size) sizes.get(sizes.size() - 1);
		return new Point(smallest.width, smallest.height);
	}

	@Override
	public Point findCameraResolution(Camera.Parameters parameters, Point screenResolution) {
		return findBestSize(parameters, screenResolution, new CameraSizeComparator5(this));
	}

	@Override
	public void initFromCamera(final Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Point cameraResolution = getCameraResolution();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		String focusMode = findSettableValue(parameters.getSupportedFocusModes(),
				Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);
		if (focusMode != null) {
			parameters.setFocusMode(focusMode);
		}
		camera.setParameters(parameters);
	}

	/** The flag turns the torch on or off. */
	@Override
	public void setParameters(final Camera.Parameters parameters, boolean torch) {
		String flashMode = torch ? findSettableValue(parameters.getSupportedFlashModes(),
				Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON)
				: findSettableValue(parameters.getSupportedFlashModes(),
						Camera.Parameters.FLASH_MODE_OFF);
		if (flashMode != null) {
			parameters.setFlashMode(flashMode);
		}
	}
}
