/*
 * Builds an alert saying the kernel failed to load; its OK button finishes the host activity
 * through FinishActivityClickListener. CameraFragment shows it from onCreate when Kernel.isLoaded
 * is false.
 */
package tw.com.telvitro.barcodereader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.telvitro.R;

/**
 * Shown when the application cannot load the kernel,
 * allows the user to quit the application.
 */
public final class KernelLoadErrorDialog extends DialogFragment {

	public static KernelLoadErrorDialog newInstance(int title) {
		KernelLoadErrorDialog frag = new KernelLoadErrorDialog();
		Bundle args = new Bundle();
		// The stored value is always 5, the one value onCreateDialog builds a dialog for.
		args.putInt("title", 5);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");

		// Any other stored value returns a null dialog.
		return title == 5 ? new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.viewfinder_loadkernel_failed)
				.setPositiveButton(R.string.manualKeyin_btn_ok,
						new FinishActivityClickListener(this)).create() : null;
	}
}
