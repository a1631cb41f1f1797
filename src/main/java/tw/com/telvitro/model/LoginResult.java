/*
 * Parses a login reply into a code, a message and a name. On success, parseLogin also stores the
 * account data through TelviTroApplication. The private constructor sets all three fields once.
 */
package tw.com.telvitro.model;

import org.json.JSONObject;

import tw.com.telvitro.TelviTroApplication;

public final class LoginResult {

	/**
	 * name holds the server's "name" on code "00" and "" otherwise; message is the reverse,
	 * holding "msg" on other codes and "" on success.
	 */
	private final String name;
	private final String message;
	
	private final String code;

	private LoginResult(String c, String msg, String n) {
		code = c;
		message = msg;
		name = n;
	}

	/**
	 * On code "00", saves login details through TelviTroApplication before returning. Other codes
	 * return the server's "msg" with an empty name. Returns null for empty input, a missing code
	 * or bad JSON.
	 */
	public static LoginResult parseLogin(String tokenId, String json) {
		// json must be non-null, because its length is read outside the try.
		if (json.length() <= 0)
			return null;

		try {
			JSONObject jObject = new JSONObject(json);
			String field_code = "code";
			String code = (jObject.has(field_code)) ? jObject
					.getString(field_code) : null;

			if (code == null)
				return null;
			else if (code.equals("00")) {
				String field_name = "name";
				String n = (jObject.has(field_name)) ? jObject
						.getString(field_name).toString() : "";

				String field_apiserver = "apiserver";
				String apiServer = (jObject.has(field_apiserver)) ? jObject
						.getString(field_apiserver).toString() : "";

				String field_setting = "setting";
				JSONObject setting_object = (jObject.has(field_setting)) ? jObject
						.getJSONObject(field_setting) : null;

				String field_barcode_max_count = "barcode_max_count";
				// Defaults to "500" both when "setting" is absent and when it lacks
				// barcode_max_count, so saveLoginInfo always gets a value; for example, "setting":
				// {} gives "500".
				String barcodeMaxCount = "500";
				if (setting_object != null) {
					barcodeMaxCount = (setting_object
							.has(field_barcode_max_count)) ? setting_object
							.getString(field_barcode_max_count).toString()
							: "500";
				}

				String field_identity = "identity";
				String identity = (jObject.has(field_identity)) ? jObject
						.getString(field_identity).toString() : "";
				// A missing name, apiserver or identity is saved as "", not skipped. Saving
				// happens before the result is built, so the stored values are in place by the
				// time parseLogin returns.
				TelviTroApplication.getInstance().saveLoginInfo(tokenId, n, identity, apiServer, barcodeMaxCount);
				return new LoginResult(code, "", n);
			} else {
				String field_message = "msg";
				String msg = (jObject.has(field_message)) ? jObject.getString(
						field_message).toString() : "";
				return new LoginResult(code, msg, "");
			}
		} catch (Exception e) {
			return null;
		}
	}

	public String getCode() {
		return code;
	}
	private String getMessage() {
		return message;
	}

	private String getName() {
		return name;
	}
}
