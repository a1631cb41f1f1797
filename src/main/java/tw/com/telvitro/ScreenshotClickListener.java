package tw.com.telvitro;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.barcodereader.ScanResults;

/**
 * Hands the last result to ScanResults.handleResult, or shows a rescan toast when none exists.
 * Runtime exceptions from either path are logged and not rethrown.
 */
final class ScreenshotClickListener implements View.OnClickListener {
	final PhotoFragment fragment;
	ScreenshotClickListener(PhotoFragment fragment){ this.fragment = fragment; }
	@Override
	public final void onClick(View v) {
		try {
			if (fragment.barcodeResult.equals("")) {
				Toast.makeText(fragment.activity, R.string.shot_rescan, Toast.LENGTH_SHORT).show();
			} else {
				ScanResults.handleResult(fragment.activity, fragment.barcodeResult);
			}
		} catch (RuntimeException e) {
			Log.w("ScreenshotClickListener", "Failed to handle barcode result", e);
		}
	}

}
