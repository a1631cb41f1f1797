/*
 * Request for the preview endpoint, sending the caller's map as one syncdata JSON pair to the base
 * address followed directly by the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class PreviewRequest implements SyncRequest {

	/**
	 * Key names for callers that build the map; toPairs sends whatever entries the map holds,
	 * whether or not they use these keys.
	 */
	public static final String KEY_ACTION = "action";
	public static final String KEY_GET = "get";
	public static final String KEY_VIEW = "view";
	public static final String KEY_CLICK = "click";
	public static final String KEY_CODETYPE = "codetype";
	public static final String KEY_WEB = "web";
	public static final String KEY_PRODUCTS = "products";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_EVENT = "event";
	public static final String KEY_RAWDATA = "rawdata";
	public static final String KEY_COUNT = "count";
	public static final String KEY_VIEW_COUNT = "view_count";
	public static final String KEY_CLICK_COUNT = "click_count";
	public static final String KEY_MSG = "msg";
	public static final String KEY_OK = "ok";
	
	private static final String PATH = "preview";
	
	private Map params;
	
	public PreviewRequest(Map params) {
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
		// Reads the base-address preference on every call, so a changed setting affects the next
		// URL built.
		return SyncPayload.baseUrl() + PATH;
	}
}
