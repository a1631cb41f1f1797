/*
 * Request for the cleanuserdetail endpoint: the caller's parameter map is wrapped in one syncdata
 * pair, and the URL is the configured base address followed directly by the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class CleanUserDetailRequest implements SyncRequest {
    
    public static final String KEY_IDENTITY = "identity";
    public static final String KEY_SET = "set";
    public static final String KEY_CREATE = "create";
    public static final String KEY_SCAN = "scan";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_MSG = "msg";
    public static final String KEY_SERVICES = "services";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_TYPES = "types";
	public static final String KEY_BARCODE_MAX_COUNT = "barcode_max_count";
	
	private static final String PATH = "cleanuserdetail";
	
	private Map params;
	
	public CleanUserDetailRequest(Map params) {
		// The map is kept by reference, so changes made to it before toPairs are sent.
		this.params = params;
	}
	
	public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        // Null or empty params still produce a pair, carrying an empty JSON object.
        if (params != null && params.size() > 0) {
            payload.params.putAll(params);
        }
        return payload.toPairs();
	}
	
	public final String getUrl() {
		return SyncPayload.baseUrl() + PATH;
	}
}
