/*
 * Owns the one open android.hardware.Camera and wraps opening, configuration, preview, torch and
 * frame requests around a shared CameraConfigurationManager. The expected order is openDriver,
 * then startPreview, then repeated requestPreviewFrame calls, with stopPreview before closeDriver.
 * The camera methods except applySurface and the zoom helpers are synchronized on this object, so
 * the camera reference, the previewing flag and the auto-focus helper change together. Frames
 * arrive one at a time through the PreviewFrameCallback, and scaleRect maps screen rectangles into
 * camera pixels for cropping.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.telvitro.R;

import java.io.IOException;

import tw.com.telvitro.barcodereader.config.AutoFocusManager;
import tw.com.telvitro.barcodereader.config.CameraConfigurationManager;

/*
 * 鏡頭管理Class 其中有包含鏡頭的初始化、觸發事件等
 */

final class CameraManager {

    private static final String TAG = "CameraManager";

    private final Context context;
    private final CameraConfigurationManager configManager;
    /**
     * Null whenever no camera is open; isOpen and every camera call check this first.
     */
    private Camera camera;
    /**
     * Set on the first openDriver so the screen-based setup runs once, even when the camera is
     * closed and reopened.
     */
    private boolean initialized;
    /**
     * Guards against starting or stopping the preview twice and against requesting frames while
     * stopped.
     */
    private boolean previewing;
    private final PreviewFrameCallback previewCallback;
    /**
     * Created anew on each startPreview and discarded on stopPreview.
     */
    private AutoFocusManager autoFocusManager;
    /**
     * Zero means not yet computed; scaleRect fills both on its first call and reuses them
     * afterwards.
     */
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;

    public CameraManager(Context context) {
        this.context = context;
        // The configuration manager comes from getInstance, so the context set here applies to
        // every holder of that instance.
        this.configManager = CameraConfigurationManager.getInstance();
        this.configManager.setContext(context);
        previewCallback = new PreviewFrameCallback(configManager);
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Any camera already open is released first, so the branch below always opens a fresh one.
        if (camera != null) {
            closeDriver();
        }
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = configManager.openCamera();
            if (theCamera == null) {
                // A null camera from the configuration manager is reported as an IOException with
                // no message.
                throw new IOException();
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        if (!initialized) {
            initialized = true;
            configManager.initFromScreen(theCamera);
        }

        Camera.Parameters parameters = theCamera.getParameters();
        // The pre-configuration parameters are kept as a flattened string so they can be restored
        // if the device rejects the new ones.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save
                                                                                       // these,
                                                                                       // temporarily
        try {
            configManager.initFromCamera(theCamera);
        } catch (RuntimeException re) {
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.initFromCamera(camera);
                } catch (RuntimeException e2) {
                    // Well, darn. Give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        Camera ccamera = camera;
        if (ccamera != null && !previewing) {
            ccamera.startPreview();
            previewing = true;
            // A new focus helper is built for each preview start and bound to this camera.
            autoFocusManager = new AutoFocusManager(context, ccamera);
        }
    }

    public synchronized void stopPreview() {
        // Auto-focus is stopped and dropped even when no preview is running.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            // The frame callback's target is reset along with the previewing flag, so the next
            // requestPreviewFrame must name a handler again.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public synchronized void setTorch(boolean newSetting) {
        if (camera != null) {
            // Auto-focus is paused while the torch setting is applied to the camera parameters and
            // resumed afterwards.
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
            configManager.applyToCamera(camera, newSetting);
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    }

    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            // The callback is one-shot, so each call yields at most one frame and the decode loop
            // must ask again after every attempt; the message id handed on is always R.id.decode.
            previewCallback.setHandler(handler, R.id.decode);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized Rect scaleRect(Rect rect) {

        Point cameraResolution = configManager.getCameraResolution();
        Point screenResolution = configManager.getScreenResolution();

        // With a 1920x1080 camera and a 1280x720 screen both factors are 1.5, so (100,100,300,300)
        // becomes (150,150,450,450).
        if (scaleX == 0 && scaleY == 0) {
            scaleX = (float) cameraResolution.x / (float) screenResolution.x;
            scaleY = (float) cameraResolution.y / (float) screenResolution.y;
        }

        Rect r = new Rect(rect);

        // Compound assignment on the int fields truncates the scaled float value.
        r.left *= scaleX;
        r.right *= scaleX;
        r.top *= scaleY;
        r.bottom *= scaleY;

        return r;
    }

    /**
     * Not synchronized, unlike the other camera methods; it attaches the new surface, reruns both
     * configuration steps and only logs any failure.
     */
    public void applySurface(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                configManager.initFromScreen(camera);
                configManager.initFromCamera(camera);
            } catch (Exception ex) {
                Log.d(TAG, "Error reformatting changes: " + ex.getMessage());
            }
        }
    }

    public void setZoom(int zoom) {
        configManager.setRotation(zoom);
    }

    public int getMaxZoom() {
        return configManager.getRotation2();
    }

    public int getCameraWidth() {
        return configManager.getFacing();
    }

    /**
     * These delegate straight to the configuration manager; DecodeHandler crops and decodes frames
     * only when isZoomSupported() returns true.
     */
    public boolean isZoomSupported() {
        return configManager.isSupported();
    }

}
