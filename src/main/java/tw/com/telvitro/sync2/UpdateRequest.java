/*
 * Request for the update endpoint: toPairs wraps the caller's map in one syncdata JSON pair, and
 * getUrl joins the application's API server, a slash and the path, so the base-address preference
 * does not apply. The constants name keys that callers may put in that map.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

import tw.com.telvitro.TelviTroApplication;

public final class UpdateRequest implements SyncRequest {

	public static final String KEY_SYNCMARK = "syncmark";
	/**
	 * Several constants share a string, such as KEY_VERSION and KEY_VERSION_2 or KEY_CREATED and
	 * KEY_CREATED_2, so either name reaches the same map entry.
	 */
	public static final String KEY_RAWDATA_2 = "rawdata";
	public static final String KEY_CODEID = "codeid";
	public static final String KEY_CODESERVICE = "codeservice";
	public static final String KEY_SHOWDATA = "showdata";
	public static final String KEY_NONE = "None";

	/**
	 * PATH is private and holds the same string as KEY_UPDATE; only getUrl uses it.
	 */
	private static final String PATH = "update";
	public static final String KEY_IDENTITY = "identity";
	public static final String KEY_CREATED = "created";
	public static final String KEY_LIMIT = "limit";
	public static final String KEY_SC = "sc";
	public static final String KEY_VERSION = "version";
	public static final String KEY_VERSION_2 = "version";
	public static final String KEY_CREATE_COUNT = "create_count";
	public static final String KEY_SCAN_COUNT = "scan_count";
	public static final String KEY_LAST_VERSION = "last_version";
	public static final String KEY_TOTAL_COUNT = "total_count";
	public static final String KEY_UPDATE = "update";
	public static final String KEY_SCAN_CREATE = "scan_create";
	public static final String KEY_ADD = "add";
	public static final String KEY_EDIT = "edit";
	public static final String KEY_GET = "get";
	public static final String KEY_DEL = "del";
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_CREATEORSCAN = "createorscan";
	public static final String KEY_STAR = "star";
	public static final String KEY_TAGS = "tags";
	public static final String KEY_GEO = "geo";
	public static final String KEY_GEOADDR = "geoaddr";
	public static final String KEY_CODETYPE = "codetype";
	public static final String KEY_SYNCVERSION = "syncversion";
	public static final String KEY_PRIVATE = "private";
	public static final String KEY_CREATED_2 = "created";
	
	private Map params;
	
	public UpdateRequest(Map params) {
		this.params = params;
	}
	
	public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        // Null or empty params send an empty JSON object.
        if (params != null && params.size() > 0) {
            payload.params.putAll(params);
        }
        return payload.toPairs();
	}    
    
	public final String getUrl() {
        // The server is read on each call, so a changed API server is picked up by the next
        // request; a server value ending in a slash yields a double slash.
        return TelviTroApplication.getInstance().getApiServer() + "/" + PATH;
    }
		
}
