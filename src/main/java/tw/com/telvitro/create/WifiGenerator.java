package tw.com.telvitro.create;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import cn.telvitro.R;

/**
 * The Wi-Fi form: network name, encryption and password, encoded as WIFI:S:..;T:..;P:..;;.
 */
public class WifiGenerator extends CodeFormActivity {

	/** Values of T: in the order of the wifi_types array. */
	private static final String[] TYPES = { "WPA", "WEP", "nopass" };

	private EditText ssidField;
	private Spinner typeSpinner;
	private EditText passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.create_wifi);
		ssidField = (EditText) findViewById(R.id.wifi_ssid);
		typeSpinner = (Spinner) findViewById(R.id.wifi_type);
		passwordField = (EditText) findViewById(R.id.wifi_password);
	}

	@Override
	String buildCode() {
		String ssid = ssidField.getText().toString();
		if (ssid.trim().length() == 0) {
			return missing(R.string.wifi_ssid);
		}
		String type = TYPES[typeSpinner.getSelectedItemPosition()];
		String password = "nopass".equals(type) ? "" : passwordField.getText().toString();
		return "WIFI:S:" + escape(ssid) + ";T:" + type + ";P:" + escape(password) + ";;";
	}

	/** Prefixes the characters that are special in a WIFI: field with a backslash. */
	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace(":", "\\:");
	}
}
