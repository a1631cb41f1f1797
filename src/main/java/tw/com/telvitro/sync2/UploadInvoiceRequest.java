/*
 * Request for the uploadinvoicedata endpoint, sending the caller's map as one syncdata JSON pair
 * to the base address followed directly by the path.
 */
package tw.com.telvitro.sync2;

import java.util.List;
import java.util.Map;

public final class UploadInvoiceRequest implements SyncRequest {

    public static final String KEY_IDENTITY = "identity";
    public static final String KEY_ADD = "add";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CODE = "code";
    
    private static final String PATH = "uploadinvoicedata";
    
    private Map params;
    
    public UploadInvoiceRequest(Map params) {
        this.params = params;
    }
    
    public final List toPairs() {
        SyncPayload payload = new SyncPayload();
        // Entries are copied at call time; null or empty params give {}.
        if (params != null && params.size() > 0) {
            payload.params.putAll(params);
        }
        return payload.toPairs();
    }
    
    public final String getUrl() {
        return SyncPayload.baseUrl() + PATH;
    }
}
