/*
 * Decodes the viewer's raw byte content as UTF-8 or Shift-JIS according to the spinner position,
 * shows the result in the viewer's text field, and saves the position to default shared
 * preferences so the choice persists.
 */
package tw.com.telvitro.barcodereader;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener
 */

final class EncodingSpinnerListener implements AdapterView.OnItemSelectedListener {

	final StructuredAppendViewer viewer;

	EncodingSpinnerListener(final StructuredAppendViewer viewer) {

		this.viewer = viewer;
	}

	// スピナーで選択されたときの処理を定義する
	public final void onItemSelected(final AdapterView parent,
			final View view, final int position, final long id) {

		switch (position) { // 選択された項目の位置から処理を振り分け

		case 0: // select UTF-8
		{

			// If decoding throws, the empty string is shown instead of partial text.
			String result_content = "";

			try {

				// UTF8
				result_content = new String(viewer.content, "UTF8");

			} catch (Exception e) {

			}

			// 表示順灌入
			viewer.textContent.setText(result_content);

		}
			break;

		case 1: // select Shift-JIS
		{

			String result_content = "";

			try {

				// Shift-JIS
				result_content = new String(viewer.content,
						"Shift-JIS");

			} catch (Exception e) {

			}

			// 表示順灌入
			viewer.textContent.setText(result_content);

		}
			break;

		}

		// Runs for every position, including ones with no matching case, so the stored value
		// always mirrors the spinner.
		SharedPreferences prefs_editor = PreferenceManager
				.getDefaultSharedPreferences(viewer);

		SharedPreferences.Editor editor = prefs_editor.edit();

		editor.putInt("settings_structuredappend_encoding",
				position);

		editor.commit();
	}

	public final void onNothingSelected(final AdapterView parent) {

	}

}
