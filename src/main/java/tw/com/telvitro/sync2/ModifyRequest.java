/*
 * Request for the modify endpoint: toPairs wraps the caller's map in one syncdata JSON pair, while
 * the URL comes from the application's API server setting rather than from SyncPayload's base
 * address.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

import tw.com.telvitro.TelviTroApplication;

public final class ModifyRequest implements SyncRequest {
    
    public static final String KEY_IDENTITY = "identity";
    public static final String KEY_ADD = "add";
    public static final String KEY_EDIT = "edit";
    public static final String KEY_DEL = "del";
    public static final String KEY_GET = "get";
    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_MPHONE = "mphone";
    public static final String KEY_AGERANGE = "agerange";
    public static final String KEY_REMOTE_ADDR = "remote_addr";
    public static final String KEY_CREATE_COUNT = "create_count";
    public static final String KEY_SCAN_COUNT = "scan_count";
    public static final String KEY_ADDKEYS = "addkeys";
    /**
     * KEY_EDIT_ACTION, KEY_ADD_ACTION and KEY_DEL_ACTION hold the same strings as KEY_EDIT,
     * KEY_ADD and KEY_DEL.
     */
    public static final String KEY_EDIT_ACTION = "edit";
    public static final String KEY_ADD_ACTION = "add";
    public static final String KEY_DEL_ACTION = "del";
    public static final String KEY_LAST_VERSION = "last_version";
    
	private static final String PATH = "modify";
	
	private Map params;
	
	public ModifyRequest(Map params) {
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
        // Unlike the requests built on SyncPayload.baseUrl, a slash is inserted between the server
        // and the path, so a server value ending in a slash gives a double slash; the base-address
        // preference has no effect on this endpoint.
        return TelviTroApplication.getInstance().getApiServer() + "/" + PATH;
    }
	
}
