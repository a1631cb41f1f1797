/*
 * Request for the pageparse endpoint; the caller's map becomes the JSON value of a single syncdata
 * pair, and the URL is the base address plus the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class PageParseRequest implements SyncRequest {

	public static final String KEY_URL = "url";
	public static final String KEY_CLICK = "click";
	public static final String KEY_GET = "get";
	public static final String KEY_COUNT = "count";
	public static final String KEY_VIEW_COUNT = "view_count";
	public static final String KEY_SCAN_COUNT = "scan_count";
	public static final String KEY_CLICK_COUNT = "click_count";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MSG = "msg";
	public static final String KEY_OK = "ok";
	public static final String KEY_IMGS_COUNT = "imgs_count";
	public static final String KEY_IMGS = "imgs";
	public static final String KEY_DESC = "desc";
	
	private static final String PATH = "pageparse";
	
	private Map params;
	
	public PageParseRequest(Map params) {
		this.params = params;
	}
	
	public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        // Entries are copied into a fresh payload map, so the caller's map is read only at this
        // point and is not changed.
        if (params != null && params.size() > 0) {
            payload.params.putAll(params);
        }
        return payload.toPairs();
	}
	
	public final String getUrl() {
		// Reads the base-address preference on each call.
		return SyncPayload.baseUrl() + PATH;
	}
}
