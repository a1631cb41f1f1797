package tw.com.telvitro;

import android.preference.PreferenceManager;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP clients for the e-invoice server, with connect and read timeouts so a dead network ends
 * the request instead of hanging the task, and the server's URL.
 */
public final class HttpClients {
    private static final int TIMEOUT_MS = 30000;
    /** Default-SharedPreferences key of the e-invoice server URL; runs and tests point it elsewhere. */
    public static final String EINVOICE_URL_KEY = "EINVOICE_URL";
    public static final String EINVOICE_URL = "https://www.einvoice.nat.gov.tw/PB2CAPIVAN/invapp/InvApp";

    public static String einvoiceUrl() {
        return PreferenceManager.getDefaultSharedPreferences(TelviTroApplication.getInstance())
                .getString(EINVOICE_URL_KEY, EINVOICE_URL);
    }

    public static HttpClient newHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    public static HttpClient createClient() {
        return newHttpClient();
    }
}
