package tw.com.telvitro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a sign-up. A "00" reply carries the same account fields as a login reply and is saved
 * the same way; otherwise "field" names the input the server refused.
 */
public final class RegisterResult {

	private final String code;
	private final String errorField;

	private RegisterResult(String code, String errorField) {
		this.code = code;
		this.errorField = errorField;
	}

	/**
	 * Never null: an empty or unreadable reply gives code "99".
	 */
	public static RegisterResult parseRegister(String acctype, String json) {
		try {
			JSONObject jObject = new JSONObject(json);
			String code = jObject.optString("code", "99");
			if (code.equals("00")) {
				LoginResult.parseLogin(acctype, json);
			}
			return new RegisterResult(code, jObject.optString("field"));
		} catch (JSONException e) {
			return new RegisterResult("99", "");
		}
	}

	public String getCode() {
		return code;
	}

	public String getErrorField() {
		return errorField;
	}
}
