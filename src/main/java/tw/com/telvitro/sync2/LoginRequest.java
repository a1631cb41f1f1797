/*
 * Request for the login endpoint that sends the caller's map as one syncdata JSON pair to the base
 * address plus the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class LoginRequest implements SyncRequest {

	public static final String KEY_ACCTYPE = "acctype";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_ID = "id";
	public static final String KEY_PWD = "pwd";
	public static final String KEY_NAME = "name";
	public static final String KEY_APISERVER = "apiserver";
	/**
	 * Holds the same string as KEY_TOKEN, so both names reach one map entry.
	 */
	public static final String KEY_TOKEN_2 = "token";
	public static final String KEY_SETTING = "setting";
	public static final String KEY_BARCODE_MAX_COUNT = "barcode_max_count";
	public static final String KEY_IDENTITY = "identity";
	
	private static final String PATH = "login";
	
	private Map params;
	
	public LoginRequest(Map params) {
		this.params = params;
	}

	public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        if (params != null && params.size() > 0) {
            payload.params.putAll(params);
        }
        return payload.toPairs();
	}
	
	public final String getUrl() {
		// Concatenated without a separator, so the base address must end with a slash, as BASE_URL
		// does, to give base plus "login".
		return SyncPayload.baseUrl() + PATH;
	}
}
