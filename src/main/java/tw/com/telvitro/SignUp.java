package tw.com.telvitro;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.model.RegisterResult;
import tw.com.telvitro.storage.SessionStore;
import tw.com.telvitro.ui.UiUtils;

/**
 * Creates an account with e-mail, password and name. A successful sign-up is saved like a login
 * and returns RESULT_OK to the profile page.
 */
public class SignUp extends SherlockActivity implements View.OnClickListener {
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText nameEdit;
	private TextView resultMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UiUtils.applyLanguage(this, false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		UiUtils.setupActionBar(this, getSupportActionBar(), R.string.user_signup, true);
		emailEdit = (EditText) findViewById(R.id.userid);
		passwordEdit = (EditText) findViewById(R.id.password);
		nameEdit = (EditText) findViewById(R.id.username);
		resultMessage = (TextView) findViewById(R.id.msgresult);
		findViewById(R.id.btn_signup).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (email.length() <= 0 || password.length() <= 0) {
			showMessage(R.string.userid_or_pwd_empty);
			return;
		}
		new SignUpTask().execute(email, password, nameEdit.getText().toString().trim());
	}

	private void showMessage(int resId) {
		resultMessage.setText(resId);
		resultMessage.setVisibility(View.VISIBLE);
	}

	final void handleReply(String reply) {
		RegisterResult result = RegisterResult.parseRegister("q", reply);
		String code = result.getCode();
		if (code.equals("00")) {
			SessionStore.saveAccount("s", "q", reply, this);
			setResult(Activity.RESULT_OK);
			finish();
		} else if (code.equals("11")) {
			showMessage(R.string.msg_signup_exists);
		} else if (code.equals("14") || code.equals("15")) {
			showMessage(R.string.msg_email_fmterr);
		} else {
			showMessage(R.string.msg_login_fail);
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

	private final class SignUpTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return new ApiClient().register("q", params[0], "", params[0].toLowerCase(), params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String reply) {
			handleReply(reply);
		}
	}
}
