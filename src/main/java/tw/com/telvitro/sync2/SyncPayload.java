package tw.com.telvitro.sync2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class SyncPayload {

    public static final String KEY_SYNCDATA = "syncdata";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CODE = "code";
    public static final String KEY_REWARDS = "rewards";
    public static final String KEY_REDEEM = "redeem";
    public static final String KEY_SCAN = "scan";

    public static final String BASE_URL = "http://backend.example/api/";
    
    public Map params;
    
    public SyncPayload() {
        params = new HashMap();
    }
    
    public final List toPairs() {
        List valuePairs = new ArrayList();
        JSONObject json = new JSONObject(params);
        valuePairs.add(new BasicNameValuePair(KEY_SYNCDATA, json.toString()));
        return valuePairs;
    }
    
}
