/*
 * Holds an id, name and email parsed from a JSON object; the private constructor leaves parse as
 * the only way to build one.
 */
package tw.com.telvitro.model;

import org.json.JSONObject;

public final class UserAccount {

	private final String id, name, email;

	private static final String ID_KEY = "id", NAME_KEY = "name", EMAIL_KEY = "email";

	private UserAccount(String uid, String userName, String mail) {
		id = uid;
		name = userName;
		email = mail;
	}

	/**
	 * json must be non-null. Returns null for empty input or invalid JSON. A valid object that
	 * lacks id, name or email gets "" for that field, so {} yields an account with three empty
	 * strings.
	 */
	public static UserAccount parse(String json) {

		UserAccount userAccount = null;

		if (json.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(json);

				String uid = (jObject.has(ID_KEY)) ? jObject.getString(ID_KEY).toString()
						: "";
				String userName = (jObject.has(NAME_KEY)) ? jObject.getString(
						NAME_KEY).toString() : "";
				String mail = (jObject.has(EMAIL_KEY)) ? jObject.getString(
						EMAIL_KEY).toString() : "";

				userAccount = new UserAccount(uid, userName, mail);
			} catch (Exception e) {
				;
			}
		}
		return userAccount;
	}

	private String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
