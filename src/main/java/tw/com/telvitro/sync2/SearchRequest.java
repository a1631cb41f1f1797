/*
 * Request for the search endpoint; the caller's map is serialized into a single syncdata pair, and
 * the URL is the base address joined directly to the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class SearchRequest implements SyncRequest {
	
	/**
	 * Key names for building the map; toPairs sends every entry present, whether or not it uses
	 * one of these keys.
	 */
	public static final String KEY_ACTION = "action";
	public static final String KEY_GET = "get";
	public static final String KEY_VIEW = "view";
	public static final String KEY_CLICK = "click";
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_UPC = "upc";
	public static final String KEY_KEYWORD = "keyword";
	public static final String KEY_COUNT = "count";
	public static final String KEY_VIEW_COUNT = "view_count";
	public static final String KEY_CLICK_COUNT = "click_count";
	public static final String KEY_GET_COUNT = "get_count";
	public static final String KEY_URL_COUNT = "url_count";
	public static final String KEY_TITLE = "title";
	public static final String KEY_OK = "ok";
	public static final String KEY_URL = "url";
	public static final String KEY_WEBNAME = "webname";
	public static final String KEY_IMGS = "imgs";
	public static final String KEY_DESC = "desc";

	private static final String PATH = "search";
	
	private Map params;
	
	public SearchRequest(Map params) {
		this.params = params;
	}
	
	public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        if (params != null && params.size() > 0) {
            // Copies the entries at call time, so the caller's later changes do not affect pairs
            // already built.
            payload.params.putAll(params);
        }
        return payload.toPairs();
	}
	
	public final String getUrl() {
		// Reads the base-address preference on each call, with no separator before the path.
		return SyncPayload.baseUrl() + PATH;
	}
}
