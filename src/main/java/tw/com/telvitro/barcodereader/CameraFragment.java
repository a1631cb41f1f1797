/*
 * Drives a landscape barcode-scanning screen: it opens the camera once a preview surface exists,
 * wires the zoom, flash and switch-camera controls, and turns each decoded result into an action
 * chosen by how the host activity was launched. onResume builds a fresh CameraManager, reloads
 * settings from the default SharedPreferences and picks a ScanMode from the launching intent. It
 * then either opens the camera at once, if the surface is still alive, or waits for
 * surfaceCreated. onPause and surfaceDestroyed quit the CaptureHandler and close the driver, and
 * onPause writes the settings back. Decoded text reaches onDecoded as a one-character type code,
 * '#', a one-character mode code, '#', and then the payload.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.telvitro.R;
import tw.com.telvitro.HistoryTab;
import tw.com.telvitro.Kernel;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.actions.HistorySaver;
import tw.com.telvitro.barcodereader.flashmode.FlashMode;
import tw.com.telvitro.sync2.TelviTroConstants;
import tw.com.telvitro.result.BarcodeFormat;
import tw.com.telvitro.result.RawResult;
import tw.com.telvitro.result.ResultParser;
import tw.com.telvitro.ui.UiUtils;

public final class CameraFragment extends SherlockFragment implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * CameraHandler handles this value (2) by starting the orientation listener, not by opening
	 * the camera itself.
	 */
	private static final int MSG_OPEN_CAMERA = 2;
	/**
	 * Every sendScanResult branch posts its message to previewHandler this many milliseconds after
	 * the decode.
	 */
	private static final long RESULT_DELAY_MS = 1500L;

	/**
	 * Both this and PRODUCT_SCAN_PATH must appear in the launching data string for
	 * PRODUCT_SEARCH_LINK mode.
	 */
	private static final String GOOGLE_HOST_URL = "http://www.google";
	private static final String PRODUCT_SCAN_PATH = "/m/products/scan";
	/**
	 * A data string that starts with this, or with a ZXING_SCAN_PREFIXES entry, selects ZXING_LINK
	 * mode.
	 */
	private static final String APP_SCAN_URL = "http://www.scanner-app.example/scan";
	/**
	 * Every occurrence in the return URL is replaced by the URL-encoded result.
	 */
	private static final String CODE_PLACEHOLDER = "{CODE}";
	/**
	 * Name of the launch-URL query parameter that holds the return URL.
	 */
	private static final String RETURN_QUERY_PARAM = "ret";
	private static final String TAG = "CameraFragment";
	/**
	 * Equals the only title value KernelLoadErrorDialog builds a dialog for.
	 */
	private static final int KERNEL_ERROR_CODE = 5;
	private static final String[] ZXING_SCAN_PREFIXES = {
			"http://zxing.appspot.com/scan", "zxing://scan/" };
	/**
	 * Replaced by a new instance on every onResume, so no other object should keep the old one
	 * across a pause.
	 */
	CameraManager cameraManager;
	protected Kernel kernel;
	/**
	 * Null while the camera is stopped; created in initCamera2 or surfaceChanged, then quit and
	 * cleared in onPause and surfaceDestroyed.
	 */
	private CaptureHandler previewHandler;
	private StructuredAppendReader resultDispatcher;
	/**
	 * Recomputed from the launching intent on each onResume.
	 */
	private ScanMode scanMode;
	private String launchUrl;
	/**
	 * Null when the launch URL has no ret parameter; ZXING_LINK then falls back to normal result
	 * handling.
	 */
	private String returnUrl;
	private View rootView;

	private OnCameraMenuIconListener menuListener;

	protected ViewfinderView viewfinderView;
	private RotateImageView logoButton;
	RotateImageView flashButton;
	RotateImageView switchCameraButton;
	RotateImageView scanHistoryButton;
	RotateImageView moreButton;
	private RotateImageView homeUpButton;
	/**
	 * setZoom reads its progress as a percentage of the camera's zoom maximum.
	 */
	SeekBar zoomSeekBar;
	RotateImageView zoomPlusButton;
	RotateImageView zoomMinusButton;

	private FeedbackPlayer beepManager;
	private PowerStatusMonitor idleTimer;
	/**
	 * True between the surfaceCreated and surfaceDestroyed callbacks; onResume uses it to choose
	 * between opening the camera now and waiting.
	 */
	private boolean surfaceCreated;
	private boolean bulkScan;
	private boolean facingCamera = false;
	private FlashMode flashMode = FlashMode.OFF;
	protected int decodeCount = 0;
	protected boolean scanInProgress = false;
	protected boolean scanPaused = false;
	/**
	 * -1 when nothing has been saved yet; only values above 0 are applied to the camera.
	 */
	public int savedZoomProgress = 0;
	public Activity activity = null;
	CameraOrientationListener orientationListener;
	/**
	 * -1 until the orientation listener delivers its first reading.
	 */
	int displayRotation = -1;
	/**
	 * Last rounded angle the buttons were rotated to; the listener rotates them only when a new
	 * reading differs from it.
	 */
	int lastDisplayRotation = 0;
	boolean orientationListenerStarted = false;

	/**
	 * Posts only MSG_OPEN_CAMERA; onPause removes pending ones.
	 */
	private final Handler cameraHandler = new CameraHandler(this);

	/**
	 * Opens the driver, then shows the zoom controls only when the camera reports a zoom maximum
	 * other than -1, applies the flash mode and creates the CaptureHandler; IOException and
	 * RuntimeException are logged and leave the camera unstarted.
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// surfaceCreated and onResume can both reach this method, so a second call returns before
		// reopening the driver.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);

			viewfinderView.setMaxZoom(cameraManager.getMaxZoom());

			zoomSeekBar.setVisibility(View.GONE);
			zoomPlusButton.setVisibility(View.GONE);
			zoomMinusButton.setVisibility(View.GONE);

			// getCameraWidth is used here as the zoom maximum; -1 leaves all three zoom controls
			// hidden.
			int maxZoom = cameraManager.getCameraWidth();
			if (maxZoom != -1) {
				if (savedZoomProgress > 0) {
					zoomSeekBar.setProgress(savedZoomProgress);
					setZoom(savedZoomProgress);
				}
				zoomSeekBar.setVisibility(View.VISIBLE);
				zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(
						this));

				zoomPlusButton.setVisibility(View.VISIBLE);
				zoomMinusButton.setVisibility(View.VISIBLE);
				zoomPlusButton.setClickable(true);
				zoomMinusButton.setClickable(true);
				// The plus button jumps straight to the maximum captured here, not one step up.
				zoomPlusButton
						.setOnClickListener(new ZoomMaxClickListener(this,
								maxZoom));
				zoomMinusButton.setOnClickListener(new ZoomResetClickListener(
						this));
			}

			updateFlashButton();

			// A handler already created by surfaceChanged is kept, so only one CaptureHandler is
			// running.
			if (previewHandler == null) {
				previewHandler = new CaptureHandler(this, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
	}

	/**
	 * In every mode the result goes out as a delayed message to previewHandler; in NONE mode
	 * nothing is sent.
	 */
	private void sendScanResult(String rawResult, int resultIndex) {
		// Return the result to the calling activity
		if (scanMode == ScanMode.NATIVE_APP_INTENT) {
			Intent intent = new Intent(activity.getIntent().getAction());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("SCAN_RESULT", rawResult);
			intent.putExtra("SCAN_RESULT_FORMAT",
					TelviTroConstants.BARCODE_DISPLAY_NAMES[resultIndex]);
			Message message = Message.obtain(previewHandler,
					R.id.return_scan_result);
			message.obj = intent;
			previewHandler.sendMessageDelayed(message, RESULT_DELAY_MS);
		} else if (scanMode == ScanMode.PRODUCT_SEARCH_LINK) {
			// Hit up Product Search
			Message message = Message.obtain(previewHandler,
					R.id.launch_product_query);
			int slashPos = launchUrl.lastIndexOf("/scan");
			String url = launchUrl.substring(0, slashPos) // "http://www.google.xx/m/products"
					+ "?q=" // "http://www.google.xx/m/products?q="
					+ encodeForUrl(rawResult) + "&source=zxing";
			message.obj = url;
			previewHandler.sendMessageDelayed(message, RESULT_DELAY_MS);
		} else if (scanMode == ScanMode.ZXING_LINK) {
			// Hand the code back through the requested return URL
			Message message = Message.obtain(previewHandler,
					R.id.launch_product_query);
			String url = returnUrl.replace(CODE_PLACEHOLDER,
					encodeForUrl(rawResult));
			message.obj = url;
			previewHandler.sendMessageDelayed(message, RESULT_DELAY_MS);
		}
	}

	/**
	 * Multiplies before dividing so small percentages survive integer division: with a maximum of
	 * 30, progress 50 gives 30*50/100 = 15, and progress 3 gives 0.
	 */
	void setZoom(int zoom) {
		int maxZoom = cameraManager.getCameraWidth();
		if (maxZoom != -1) {
			zoom = maxZoom * zoom / 100;
			// Values outside 0..maximum, from progress above 100 or below 0, are dropped without
			// changing the zoom.
			if (zoom >= 0 && zoom <= maxZoom) {
				cameraManager.setZoom(zoom);
			}
		}
	}

	/**
	 * Rounds to the nearest multiple of 90 and then adds 90: 0 gives 90, 50 gives 180, 350 gives
	 * 450 % 360 = 90.
	 */
	public static int roundOrientation(int orientation) {
		return ((orientation + 45 + 90) / 90 * 90) % 360;
	}

	/**
	 * A null text returns false.
	 */
	private static boolean isZxingScanUrl(String text) {
		boolean ret = false;
		if (text != null) {
			for (String prefix : ZXING_SCAN_PREFIXES) {
				if (text.startsWith(prefix)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	void rotateButtons(int orientation) {
		flashButton.setTargetAngle(orientation);
		switchCameraButton.setTargetAngle(orientation);
		scanHistoryButton.setTargetAngle(orientation);
		moreButton.setTargetAngle(orientation);
		zoomPlusButton.setTargetAngle(orientation);
		zoomMinusButton.setTargetAngle(orientation);
	}

	/**
	 * Returns false if the text holds any character outside letters, digits, '-', whitespace, '.',
	 * '*', '$', '/', '+' and '%', ignoring case; "AB-12" passes and "a_b" fails, and empty text
	 * passes.
	 */
	private static boolean isValidResultText(String rawResult) {
		boolean ret = true;
		try {
			Pattern pat = Pattern.compile(
					"([^a-z0-9\\-\\s\\.\\*\\$/\\+%]+)",
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pat.matcher(rawResult);

			while (matcher.find()) {
				ret = false;
			}
		} catch (Exception e) {
			// If matching throws, the text is accepted.
			ret = true;
		}
		return ret;
	}

	/**
	 * Line endings are normalized and any remaining '\r' is removed before UTF-8 form encoding, so
	 * spaces become '+'.
	 */
	private static String encodeForUrl(String str) {
		String normalized = UiUtils.normalizeLineEndings(str).replace("\r", "");
		try {
			return URLEncoder.encode(normalized, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so this fallback returns the text unencoded.
			return normalized;
		}
	}

	/**
	 * Reads the same keys and defaults that onResume reads.
	 */
	private void loadPreferences() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		bulkScan = prefs.getBoolean("BULK_SCAN", false);
		savedZoomProgress = prefs.getInt(
				"settings_seekbar_progress_v5", -1);
		flashMode = FlashMode.fromPreferences(prefs);
		facingCamera = prefs.getBoolean("FACING_CAMERA", false);
	}

	/**
	 * Writes the same keys onPause writes; the 2D frame is stored as "left,top,right,bottom", for
	 * example "10,20,300,400".
	 */
	private void savePreferences() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity)
				.edit();

		Rect rect = viewfinderView.get2dFrameRect();
		if (rect != null) {
			editor.putString("settings_viewfinder_2d_rect_v5", rect.left
					+ "," + rect.top + "," + rect.right + "," + rect.bottom);
		}

		int progress = zoomSeekBar.getProgress();
		if (progress != -1) {
			editor.putInt("settings_seekbar_progress_v5", progress);
		}

		editor.putString("settings_flashlight_v5", flashMode.toString());
		editor.putBoolean("FACING_CAMERA", facingCamera);

		// commit writes synchronously, so the values are on disk when the call returns.
		editor.commit();
	}

	/**
	 * Returns the top edge of the window's visible display frame.
	 */
	private int getVisibleTop() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);

		return rect.top;
	}

	/**
	 * Performs the zoom and flash setup of initCamera2 on a camera that is already open.
	 */
	private void setupZoomControls() {

		zoomSeekBar.setVisibility(View.GONE);
		zoomPlusButton.setVisibility(View.GONE);
		zoomMinusButton.setVisibility(View.GONE);

		int maxZoom = cameraManager.getCameraWidth();
		if (maxZoom != -1) {
			if (savedZoomProgress > 0) {
				zoomSeekBar.setProgress(savedZoomProgress);
				setZoom(savedZoomProgress);
			}
			zoomSeekBar.setVisibility(View.VISIBLE);
			zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

			zoomPlusButton.setVisibility(View.VISIBLE);
			zoomMinusButton.setVisibility(View.VISIBLE);

			zoomPlusButton.setClickable(true);
			zoomMinusButton.setClickable(true);
			zoomPlusButton.setOnClickListener(new ZoomMaxClickListener(this, maxZoom));
			zoomMinusButton.setOnClickListener(new ZoomResetClickListener(this));
		}

		updateFlashButton();
	}

	private void clearViewfinder() {
		viewfinderView.refresh();
	}

	final Kernel getKernel() {
		return this.kernel;
	}

	/**
	 * ON and OFF switch the torch; AUTO changes only the icon and saves the mode, leaving the
	 * torch as it was.
	 */
	private void updateFlashButton() {
		if (flashMode == FlashMode.ON) {
			cameraManager.setTorch(true);
			flashButton.setImageResource(cn.telvitro.R.drawable.ab_flash);
		} else if (flashMode == FlashMode.OFF) {
			cameraManager.setTorch(false);
			flashButton.setImageResource(cn.telvitro.R.drawable.ab_flashoff);
		} else if (flashMode == FlashMode.AUTO) {
			flashButton.setImageResource(cn.telvitro.R.drawable.ab_flashauto);

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					activity).edit();
			editor.putString("settings_flashlight_v5", flashMode.toString());
			editor.commit();
		}
	}

	/**
	 * Creates the listener only once; later resumes call enableOrientationListener on that same
	 * instance.
	 */
	void startOrientationListener() {
		if (orientationListenerStarted == false) {
			orientationListener = new CameraOrientationListener(this, activity);
			orientationListener.enable();
			orientationListenerStarted = true;
		}
	}

	private void enableOrientationListener() {
		orientationListener.enable();
	}

	/**
	 * Null while the camera is stopped, so callers must check before posting.
	 */
	public final Handler getPreviewHandler() {
		return previewHandler;
	}

	public final void setViewfinderVisible(final boolean vis) {
		viewfinderView.setFrameVisible(vis);
		viewfinderView.invalidate();
	}

	final CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Resets the idle timer first, then validates the header, then hands off the payload according
	 * to the mode code and scanMode.
	 */
	public final void onDecoded(final String rawResult) {
		idleTimer.scheduleTask();
		String[] arrayStr = rawResult.split("#");
		String barcodeTypeCode = "1",barcodeModeCode = "1";

		// A type code that is not exactly one character shows a toast and restarts the preview
		// after one second, with no feedback.
		if(arrayStr[0].toString().length() != 1){
			Toast.makeText(activity, "The reader has some problem.", Toast.LENGTH_SHORT).show();			
			if (previewHandler != null) {
				previewHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
			}
			return;
		}else{
			barcodeTypeCode = arrayStr[0];
			barcodeModeCode = arrayStr[1];
		}


		// Skip type-7 results whose text has characters outside the allowed set
		if (barcodeTypeCode.equals(String.valueOf(7)) && !isValidResultText(UiUtils.normalizeLineEndings(rawResult.substring(4, rawResult.length())))) {
			// A rejected type-7 result only restarts the preview; no beep is played and
			// scanInProgress keeps its value.
			if (previewHandler != null) {
				previewHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
			}
		} else {
			beepManager.playFeedback();
			scanInProgress = false;

			// Mode "2" results go to the structured-append reader as the full split array, and
			// receiving is finished at once.
			if(barcodeModeCode.equals("2")){
				resultDispatcher.receivePart(this, arrayStr);
				resultDispatcher.finishReceive();				
			}else{
				viewfinderView.drawResultBitmap(null);
				viewfinderView.setState(0);				
				// Drops the four header characters: "1#1#ABC" yields "ABC".
				String finalRawResult = rawResult.substring(4, rawResult.length());
				// The same index selects both the barcode key and the display name.
				int resultIndex = ScanResults.barcodeTypeIndex(barcodeTypeCode);

				switch (scanMode) {
				case NONE:
					// Bulk scanning shows the text, restarts the preview and saves the result to
					// history, then returns without opening a result screen.
					if (bulkScan) {
						Toast.makeText(activity, finalRawResult, Toast.LENGTH_SHORT).show();
						if (previewHandler != null) {
							previewHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
						}
						RawResult result = new RawResult(finalRawResult, BarcodeFormat.fromCode(TelviTroConstants.BARCODE_KEYS[resultIndex]));
						HistorySaver saver = new HistorySaver(
								activity, 
								ResultParser.parse(result),	
								TelviTroConstants.BARCODE_KEYS[resultIndex],
								finalRawResult,
								false,
								"",
								"s",
								false
							);
						saver.lookupAndSave();
						return;
					}

					// handleResult receives the full text, header included, while sendScanResult
					// receives only the payload.
					ScanResults.handleResult(activity, rawResult);
					break;
				case NATIVE_APP_INTENT:
					sendScanResult(finalRawResult, resultIndex);
					break;
				case PRODUCT_SEARCH_LINK:
					sendScanResult(finalRawResult, resultIndex);
					break;
				case ZXING_LINK:
					// Without a ret parameter, a ZXING_LINK scan is handled like a normal scan.
					if (returnUrl != null) {
						sendScanResult(finalRawResult, resultIndex);
						break;
					}
					ScanResults.handleResult(activity, rawResult);
					break;
				}
			}
		}
	}

	/** Fragment override */
	@Override
	public final void onAttach(Activity activity) {
		// The host activity must implement OnCameraMenuIconListener, otherwise attaching fails;
		// the screen is also locked to landscape.
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			menuListener = (OnCameraMenuIconListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCameraMenuIconListener");
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public final void onClick(View v) {
		EasyTracker.getInstance().setContext(activity);

		switch (v.getId()) {
		case R.id.btn_flash:
			EasyTracker.getTracker().sendView("Scan_Camera_Btn_Flash");
			// Only ON and OFF are toggled; a press while in AUTO switches to ON.
			if (flashMode == FlashMode.ON) {
				flashMode = FlashMode.OFF;
			} else {
				flashMode = FlashMode.ON;
			}

			updateFlashButton();
			break;

		case R.id.btn_switch_camera:
			EasyTracker.getTracker().sendView("Scan_Camera_Btn_SwitchCamera");
			// Gets boolean value and changes it
			facingCamera = !facingCamera;

			// onPause saves facingCamera and onResume reads it back, so the camera reopens with
			// the new value; with the calls reversed, the toggle would be overwritten by the old
			// saved value.
			onPause();
			onResume();
			break;
		
		case R.id.btn_scan_history:
			EasyTracker.getTracker().sendView("Scan_History");
			UiUtils.openActivity(activity, HistoryTab.class.getName());
			break;
			
		// The More, logo and home-up buttons are all forwarded to the host activity by view id.
		case R.id.rbar_more:
			menuListener.onCameraMenuIconClicked(v.getId());
			break;	

		case R.id.btn_logo:
		case R.id.btn_homeup:
			menuListener.onCameraMenuIconClicked(v.getId());
			break;
		}
	}

	/** Called when Android configuration changes */
	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	// ---------------------------------------------------------------------
	// Android lifecycle

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Turns off window animations and keeps the screen on while the camera screen is shown.
		getActivity().getWindow().setWindowAnimations(0);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		this.activity = this.getActivity();

		this.kernel = new Kernel();

		// If the kernel failed to load, a dialog is shown whose OK button finishes the activity;
		// the rest of setup still runs.
		if (!Kernel.isLoaded) {
			DialogFragment newFragment = KernelLoadErrorDialog
					.newInstance(KERNEL_ERROR_CODE);
			newFragment.show(getFragmentManager(), "The reader has some problem.");
		}

		this.resultDispatcher = new StructuredAppendReader();
		this.beepManager = new FeedbackPlayer(activity);
		this.idleTimer = new PowerStatusMonitor(activity);
		this.surfaceCreated = false;
		// Starts without a handler; one is created only after the camera opens.
		this.previewHandler = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// All buttons start at 90 degrees, the value roundOrientation gives for a reading of 0.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.camera, container, false);
		viewfinderView = (ViewfinderView) rootView
				.findViewById(R.id.viewfinder_view);

		// setup logo as button click
		logoButton = (RotateImageView) rootView.findViewById(R.id.btn_logo);
		flashButton = (RotateImageView) rootView.findViewById(R.id.btn_flash);
		switchCameraButton = (RotateImageView) rootView
				.findViewById(R.id.btn_switch_camera);

		scanHistoryButton = (RotateImageView) rootView
				.findViewById(R.id.btn_scan_history);
		moreButton = (RotateImageView) rootView.findViewById(R.id.rbar_more);

		// HomeUp button
		homeUpButton = (RotateImageView) rootView.findViewById(R.id.btn_homeup);

		logoButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		scanHistoryButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		homeUpButton.setOnClickListener(this);

		logoButton.setTargetAngle(90);
		flashButton.setTargetAngle(90);
		switchCameraButton.setTargetAngle(90);
		scanHistoryButton.setTargetAngle(90);
		moreButton.setTargetAngle(90);
		homeUpButton.setTargetAngle(90);

		zoomSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
		zoomPlusButton = (RotateImageView) rootView
				.findViewById(R.id.zoom_plus);
		zoomMinusButton = (RotateImageView) rootView
				.findViewById(R.id.zoom_minus);
		zoomPlusButton.setTargetAngle(90);
		zoomMinusButton.setTargetAngle(90);

		// Hide seekbar
		zoomSeekBar.setVisibility(View.INVISIBLE);
		// The zoom controls stay hidden until initCamera2 learns whether the camera supports zoom.
		zoomPlusButton.setVisibility(View.INVISIBLE);
		zoomMinusButton.setVisibility(View.INVISIBLE);

		// The More button is hidden below API 14, and on newer devices that have a hardware menu
		// key.
		boolean showHK = false;
		int apiVersion = TelviTroApplication.getInstance().getSdkVersion();
		if(apiVersion >= 14){
			if (ViewConfiguration.get(activity).hasPermanentMenuKey()) {
				showHK = true;
			}
		}else{
			showHK = true;
		}
		
		// Hide the more button when the device has a permanent menu key
		if (showHK == true) {
			moreButton.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public final void onDestroy() {
		idleTimer.pauseTask();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		// The handler is quit and cleared before the driver is closed.
		if (previewHandler != null) {
			previewHandler.quitSynchronously();
			previewHandler = null;
		}
		idleTimer.unregister();
		cameraManager.closeDriver();

		// The callback is removed only when no surface exists; a live surface keeps it, so
		// surfaceDestroyed can still arrive.
		if (!surfaceCreated) {
			SurfaceView surfaceView = (SurfaceView) rootView
					.findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

		if (orientationListenerStarted) {
			orientationListener.disable();
		}

		// Drops a pending open-camera message, so the orientation listener is not started after
		// the pause.
		cameraHandler.removeMessages(MSG_OPEN_CAMERA);

		//  Save preferences
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();

		Rect rect = viewfinderView.get2dFrameRect();
		if (rect != null) {
			editor.putString("settings_viewfinder_2d_rect_v5", rect.left
					+ "," + rect.top + "," + rect.right + "," + rect.bottom);
		}

		// This is the same save as savePreferences, run before super.onPause.
		int progress = zoomSeekBar.getProgress();
		if (progress != -1) {
			editor.putInt("settings_seekbar_progress_v5", progress);
		}

		editor.putString("settings_flashlight_v5", flashMode.toString());
		editor.putBoolean("FACING_CAMERA", facingCamera);
		editor.commit();

		super.onPause();
	}

	/** Fragment override */
	@Override
	public final void onResume() {
		super.onResume();

		// Initialize cameraManager
		this.cameraManager = new CameraManager(activity);

		// Load preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The saved settings are reloaded here because onPause may have changed them, for example
		// after a camera switch.
		bulkScan = prefs.getBoolean("BULK_SCAN", false);
		savedZoomProgress = prefs.getInt("settings_seekbar_progress_v5", -1);
		flashMode = FlashMode.fromPreferences(prefs);
		facingCamera = prefs.getBoolean("FACING_CAMERA", false);

		// On the first resume the listener is started through cameraHandler; on later ones the
		// existing listener is enabled again.
		if (!orientationListenerStarted) {
			cameraHandler.sendEmptyMessage(MSG_OPEN_CAMERA);
		} else {
			enableOrientationListener();
		}

		SurfaceView surfaceView = (SurfaceView) rootView
				.findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (surfaceCreated) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore surfaceCreated() won't be called, so init the
			// camera here.
			initCamera2(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Reload the feedback settings on resume
		beepManager.loadSettings();
		// Registered here and unregistered in onPause, so the two calls stay paired.
		idleTimer.register();

		// Reset on every resume; launchUrl and returnUrl keep their old values but are read only
		// in the modes that set them.
		scanMode = ScanMode.NONE;
		String action = null;
		Intent intent = activity.getIntent();
		if (intent != null) {
			action = intent.getAction();
		}
		String dataString = null;
		if (intent != null) {
			dataString = intent.getDataString();
		}
		if (intent != null && action != null) {
			if (action.equals("com.google.zxing.client.android.SCAN")) {
				// Return the result to the calling activity.
				scanMode = ScanMode.NATIVE_APP_INTENT;
			} else if (dataString != null
					&& dataString.contains(GOOGLE_HOST_URL)
					&& dataString.contains(PRODUCT_SCAN_PATH)) {
				// Send the result to Product Search
				scanMode = ScanMode.PRODUCT_SEARCH_LINK;
				launchUrl = dataString;
			} else if (dataString != null && (isZxingScanUrl(dataString)
					|| 
					dataString.startsWith(APP_SCAN_URL))) {
				// Send the result to the return URL given in the query string (may be null)
				scanMode = ScanMode.ZXING_LINK;
				launchUrl = dataString;
				Uri uri = Uri.parse(launchUrl);
				returnUrl = uri.getQueryParameter(RETURN_QUERY_PARAM);
			} else {
				scanMode = ScanMode.NONE;
			}
		}
	}

	// ---------------------------------------------------------------------
	// Android SurfaceView ("Callback") lifecycle

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// Calls without a surface are ignored; otherwise the handler is rebuilt after the new
		// surface is applied to the camera.
		if (holder.getSurface() == null) {
			return;
		}
		if (previewHandler != null) {
			previewHandler.quitSynchronously();
			previewHandler = null;
		}
		cameraManager.applySurface(holder);

		try {
			if (previewHandler == null) {
				this.previewHandler = new CaptureHandler(this, cameraManager);
			}
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; initCamera2 then throws IllegalStateException.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}

		// Only the first callback for a surface opens the camera.
		if (!surfaceCreated) {
			surfaceCreated = true;
			initCamera2(holder);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (previewHandler != null) {
			previewHandler.quitSynchronously();
			previewHandler = null;
		}
		// The flag is cleared so the next onResume waits for surfaceCreated instead of opening the
		// camera at once.
		cameraManager.closeDriver();
		surfaceCreated = false;
	}

	protected final Rect getViewfinderRect() {
		return viewfinderView.getFramingRect();
	}

}
