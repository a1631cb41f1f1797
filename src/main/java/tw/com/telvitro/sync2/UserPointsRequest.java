/*
 * Sync request that sends the map given at construction to the user points endpoint: toPairs
 * copies every entry into a fresh SyncPayload's params and returns that payload's pairs, and
 * getUrl appends "userpoints" to the base from SyncPayload.baseUrl.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class UserPointsRequest implements SyncRequest {

	public static final String setKey = "set";
	public static final String createKey = "create";
	public static final String scanKey = "scan";
	public static final String settingKey = "setting";
	public static final String msgKey = "msg";
	public static final String servicesKey = "services";
	public static final String totalKey = "total";
	public static final String typesKey = "types";
	public static final String barcodeMaxCountKey = "barcode_max_count";
	public static final String identityKey = "identity";
	private static final String userPointsKey = "userpoints";
	private Map extras;

	public UserPointsRequest(Map params) {
		this.extras = params;
	}

	@Override
	public List toPairs() {
		SyncPayload sconDataMap = new SyncPayload();

		// A null or empty map adds nothing, leaving only what a new SyncPayload holds.
		if (this.extras != null && this.extras.size() > 0) {
			sconDataMap.params.putAll(this.extras);
		}
		return sconDataMap.toPairs();
	}

	@Override
	public String getUrl() {
		return SyncPayload.baseUrl("http://service.example/api/") + "userpoints";
	}
}
