/*
 * Base camera configuration that subclasses extend: it keeps the context, the screen and camera
 * resolutions and a preview rotation, and supplies empty hooks for parameters, rotation and camera
 * initialisation. initFromScreen needs setContext to be called first, because it reads the window
 * service from the stored context. applyToCamera reads the camera's parameters, lets setParameters
 * change them and writes them back.
 */
package tw.com.telvitro.barcodereader.config;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collection;

@SuppressWarnings({ "rawtypes", "deprecation" })
public class DefaultCameraConfiguration extends CameraConfigurationManager {

	public  static final String TAG = "CameraConfiguration";
	  
	public int previewRotation = 0;
	public int screenOrientation = 0;
	private Context context;
	private Point screenResolution;
	private Point cameraResolution;
	
	// Returns the first desired value, in argument order, that the supported collection contains,
	// or null when none match or the collection is null. For example, supported [auto, macro] with
	// desired (macro, auto) gives macro.
	protected static String findSettableValue(final Collection supportedValues,
			final String... desiredValues) {
		Log.i(TAG, "Supported values: " + supportedValues);
		String result = null;
		if (supportedValues != null) {
			for (final String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		Log.i(TAG, "Settable value: " + result);
		return result;
	}
	
	private static void configureParameters(Camera.Parameters parameters) {
	}
	
	public Point findCameraResolution(Camera.Parameters parameters, Point screenResolution) {
		return null;
	}
	
	@Override
	public void setRotation(int pRotation) {
		
	}
	
    @Override
	public final void setContext(Context context){
    	this.context = context;
    }

    @Override
	public void setParameters(final Camera.Parameters parameters, boolean safeMode){
    }
	
	@Override
	public void initFromCamera(final Camera camera){
	}
	
	@Override
	public final void applyToCamera(final Camera camera, boolean safeMode){
    	Camera.Parameters parameters = camera.getParameters();
    	// setParameters can be overridden, so a subclass changes the fetched parameters before
    	// they are written back to the camera.
    	setParameters(parameters, safeMode);
    	camera.setParameters(parameters);
	}

	@Override
	public boolean isSupported() {
		return true;
	}
	
	@Override
	public int getCameraId() {
		return -1;
	}
	
	@Override
	public final void initFromScreen(final Camera camera){
		Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Swaps the sides so width is the longer one; for example a 480x800 portrait display is
		// stored as 800x480.
		if (width < height) {
			final int temp = width;
			width = height;
			height = temp;
		}		
		screenResolution = new Point(width, height);
        Log.i(TAG,"Screen resolution: " + screenResolution);
        // findCameraResolution returns null here, so cameraResolution stays null unless a subclass
        // overrides it.
        cameraResolution = findCameraResolution(parameters, screenResolution);
        Log.i(TAG,"Camera resolution: " + cameraResolution);
        previewRotation = 0;
	}
	
	@Override
	public Camera openCamera() {
		return Camera.open();
	}
	
	@Override
	public int getFacing() {
		return -1;
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public final Point getCameraResolution() {
		return cameraResolution;
	}

	@Override
	public final Point getScreenResolution() {
		return screenResolution;
	}

	@Override
	public final int getRotation2() {
		return previewRotation;
	}

}
