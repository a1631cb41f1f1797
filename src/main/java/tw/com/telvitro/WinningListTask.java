/*
 * Fetches the winning list for one invoice term on a background thread and hands it to
 * InvoiceNotify. The term string is the key in owner.prefs. A non-empty stored reply is returned
 * directly; otherwise a form POST goes to HttpClients.einvoiceUrl(), and the reply is then stored
 * or cleared. onPostExecute passes the string to a PostResultRunnable, which calls
 * owner.saveTermResult.
 */
package tw.com.telvitro;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class WinningListTask extends AsyncTask<String, String, String> {

	final InvoiceNotify owner;

	WinningListTask(InvoiceNotify invoicenotify) {
		super();
		owner = invoicenotify;
	}

	/**
	 * Only the first argument is used, both as the invTerm request field and as the cache key.
	 */
	private String fetchWinningList(String... invoiceTerm) {

		String result = "";
		String tempInvoiceTerm = invoiceTerm[0].toString();
		HttpClient httpClient = HttpClients.createClient();
		try {
			// load data from disk first
			if (owner.prefs.getString(tempInvoiceTerm, "").equals("")) {

				// post
				String uuid = UUID.randomUUID().toString();

				HttpPost httpPost = new HttpPost(HttpClients.einvoiceUrl());
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("version", "0.2"));
				params.add(new BasicNameValuePair("action", "QryWinningList"));
				params.add(new BasicNameValuePair("invTerm", tempInvoiceTerm));
				params.add(new BasicNameValuePair("UUID", uuid));
				params.add(new BasicNameValuePair("appID",
						"YOUR_APP_ID"));

				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				// execute request
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity httpEntity = response.getEntity();

				// Without an entity, result stays empty, so the JSON parse below throws and the
				// catch clears the stored value.
				if (httpEntity != null) {
					result = EntityUtils.toString(httpEntity);
				}

				// Only a drawn term (code 200) is kept; any other reply is stored as empty, so
				// the next call for this term asks the server again.
				if (new JSONObject(result).optString("code").equals("200")) {
					owner.prefsEditor.putString(tempInvoiceTerm,
							result);
					owner.prefsEditor.commit();
				} else {
					owner.prefsEditor.putString(tempInvoiceTerm, "");
					owner.prefsEditor.commit();
				}
			} else {
				// cached response
				result = owner.prefs.getString(
						tempInvoiceTerm, "");
			}

		} catch (Exception e) {
			// Any failure clears the stored value so the next call asks again; the returned value
			// is whatever result held when the exception was raised.
			owner.prefsEditor.putString(tempInvoiceTerm, "");
			owner.prefsEditor.commit();
		} finally {
			// The client is shut down on every path, including cached reads where it was never
			// used.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected String doInBackground(String... invoiceTerm) {
		return fetchWinningList(invoiceTerm);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The result is handed over through runOnUiThread; an empty string makes the runnable show
		// a server toast before saving.
		owner.runOnUiThread(new PostResultRunnable(this, result));
	}
}
