package tw.com.telvitro.create;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.ui.UiUtils;

/**
 * A create form with a Done and a Discard button: Done hands the form's code to the Encoder, and
 * the form closes once the Encoder answers RESULT_OK.
 */
abstract class CodeFormActivity extends SherlockActivity implements View.OnClickListener {

	/** Shows the form layout, which holds btn_done and btn_discard. */
	void setForm(int layout) {
		setContentView(layout);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_discard).setOnClickListener(this);
	}

	/** The text to encode, or null after telling the user what is missing. */
	abstract String buildCode();

	/** Shows required_err for the field with the given label. */
	String missing(int labelRes) {
		Toast.makeText(this, String.format(getString(R.string.required_err), getString(labelRes)),
				Toast.LENGTH_SHORT).show();
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			String data = buildCode();
			if (data != null) {
				EditContentActivity.launchEncoder(this, data, data);
			}
		} else if (v.getId() == R.id.btn_discard) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
