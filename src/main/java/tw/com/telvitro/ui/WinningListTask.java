/*
 * Fetches the winning list for one invoice term by HTTP POST in the background. A successful
 * response is cached in shared preferences under the term, and the text goes to ResultDisplayTask
 * on the UI thread, which passes any non-empty result to ResultView2.
 */
package tw.com.telvitro.ui;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import tw.com.telvitro.HttpClients;

final class WinningListTask extends AsyncTask {
    final ResultView2 owner;

    WinningListTask(ResultView2 view) {
        super();
        owner = view;
    }

    private String queryWinningList(String... params) {
        String str = params[0].toString();
        HttpClient httpClient = HttpClients.newHttpClient();
        String respText = "";
        try {
            String sUuid = UUID.randomUUID().toString();
            HttpPost postReq = new HttpPost(HttpClients.einvoiceUrl());
            List reqParm = new ArrayList();
            reqParm.add(new BasicNameValuePair("version", "0.2"));
            reqParm.add(new BasicNameValuePair("action", "QryWinningList"));
            reqParm.add(new BasicNameValuePair("invTerm", str));
            reqParm.add(new BasicNameValuePair("UUID", sUuid));
            reqParm.add(new BasicNameValuePair("appID", "YOUR_APP_ID"));
            postReq.setEntity(new UrlEncodedFormEntity(reqParm, "UTF-8"));
            HttpEntity respEntity = httpClient.execute(postReq).getEntity();
            if (respEntity != null) {
                respText = EntityUtils.toString(respEntity);
            } else {
                respText = "";
            }
            // Only a response whose JSON "code" field is "200" is stored, keyed by the term string
            // itself. A body that isn't JSON, including an empty one, throws and is caught, so
            // nothing is stored but the text is still returned.
            if (new JSONObject(respText).optString("code").equals("200")) {
                owner.prefsEditor.putString(str, respText);
                owner.prefsEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is created per call, so it is shut down here whether the request
            // succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }
        return respText;
    }

    private void postResult(String respText) {
        String result = respText;
        super.onPostExecute(result);
        ResultView2.activity.runOnUiThread(new ResultDisplayTask(this, result));
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        Object aobj1[] = (Object[]) aobj;
        // params[0] is the invoice term passed to execute.
        return queryWinningList((String[]) aobj1);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String) result;
        super.onPostExecute(s);
        // This already runs on the UI thread, and a failed request arrives here as an empty or
        // non-JSON string.
        ResultView2.activity.runOnUiThread(new ResultDisplayTask(this, s));
    }

}
