/*
 * Abstract base for camera setup that picks a concrete subclass by platform API level on first use
 * and caches it in a static field. getInstance maps API 9 and above to CameraConfiguration9, 5 to
 * 8 to CameraConfiguration5, and lower levels to CameraConfiguration3, loading the class by name
 * through reflection. Subclasses supply the context, resolution, rotation, facing and
 * camera-opening behaviour through the abstract methods.
 */
package tw.com.telvitro.barcodereader.config;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

public abstract class CameraConfigurationManager {

	private static CameraConfigurationManager instance;
	
	public static CameraConfigurationManager getInstance(){
		if(instance==null){
			// Build.VERSION.SDK is a string, so it is parsed first; for example "8" gives 8 and
			// selects CameraConfiguration5.
			int sdkInt = Integer.parseInt(Build.VERSION.SDK);
			String cclassStr = "tw.com.telvitro.barcodereader.config.CameraConfiguration3";
			if(sdkInt >= 9){
				cclassStr = "tw.com.telvitro.barcodereader.config.CameraConfiguration9";
				Log.i("CameraConfiguration","CameraConfiguration: CameraConfiguration9");
			}else if(sdkInt >= 5){
				cclassStr = "tw.com.telvitro.barcodereader.config.CameraConfiguration5";
				Log.i("CameraConfiguration","CameraConfiguration: CameraConfiguration5");
			}else{
				Log.i("CameraConfiguration","CameraConfiguration: CameraConfiguration3");
			}
			try {
				// Any reflection failure, such as a missing class or no usable no-argument
				// constructor, becomes an IllegalStateException, and instance stays null.
				Class cc = Class.forName(cclassStr);
				instance = (CameraConfigurationManager)cc.asSubclass(CameraConfigurationManager.class).newInstance();
			} catch (Exception cnfe) {
				throw new IllegalStateException(cnfe);
			}
		}
		return instance;
	}
	
	public abstract void setContext(Context context);

	public abstract void initFromCamera(final Camera camera);

	public abstract void setParameters(final Camera.Parameters parameters, boolean safeMode);

	public abstract void applyToCamera(final Camera camera, boolean safeMode);

	public abstract void initFromScreen(final Camera camera);

	public abstract Point getScreenResolution();

	public abstract Point getCameraResolution();
	
	public abstract int getFacing();
	
	public abstract boolean isSupported();

	public abstract Camera openCamera();
	
	public abstract void setRotation(int pRotation);

	public abstract int getRotation2();

	public abstract int getCameraId();
	
}
