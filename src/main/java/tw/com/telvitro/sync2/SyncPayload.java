/*
 * Builds the body shared by the sync requests: a mutable params map that toPairs serializes as
 * JSON into one syncdata name-value pair, and baseUrl, which resolves the backend address from the
 * app's default shared preferences. Request classes create a fresh payload on each toPairs call,
 * copy their entries in, and then serialize it.
 */
package tw.com.telvitro.sync2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.preference.PreferenceManager;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tw.com.telvitro.TelviTroApplication;

public final class SyncPayload {

    public static final String KEY_SYNCDATA = "syncdata";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CODE = "code";
    public static final String KEY_REWARDS = "rewards";
    public static final String KEY_REDEEM = "redeem";
    public static final String KEY_SCAN = "scan";

    public static final String BASE_URL = "http://backend.example/api/";
    /** Default-preference key of the backend address; runs and tests point it at a replacement. */
    public static final String KEY_BASE_URL = "api_base_url";

    /** The backend address read at run time: the setting, or BASE_URL when it is unset. */
    public static String baseUrl() {
        return baseUrl(BASE_URL);
    }

    /**
     * Package-private overload that takes the fallback; it reads the application instance's
     * default preferences, so that instance must exist.
     */
    static String baseUrl(String defaultUrl) {
        return PreferenceManager.getDefaultSharedPreferences(TelviTroApplication.getInstance())
                .getString(KEY_BASE_URL, defaultUrl);
    }
    
    public Map params;
    
    public SyncPayload() {
        // Each payload starts with its own empty map.
        params = new HashMap();
    }
    
    public final List toPairs() {
        List valuePairs = new ArrayList();
        // For example, params {identity=a1} yields one pair named syncdata with value
        // {"identity":"a1"}; an empty map gives {}.
        JSONObject json = new JSONObject(params);
        valuePairs.add(new BasicNameValuePair(KEY_SYNCDATA, json.toString()));
        return valuePairs;
    }
    
}
