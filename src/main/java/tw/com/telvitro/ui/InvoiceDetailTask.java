/*
 * Queries invoice details by HTTP POST in the background and hands the response text to an
 * InvoiceResultUpdater on the UI thread. The invoice number, random number and other form fields
 * come from ResultView2's static fields and the owner instance, so they must be set before
 * execute. A failed request leaves the text empty and raises ResultView2.pendingCount, which
 * AgreeClickListener reads to decide whether to show the detail panels.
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

import tw.com.telvitro.HttpClients;

final class InvoiceDetailTask extends AsyncTask {
    final ResultView2 owner;

    InvoiceDetailTask(final ResultView2 view) {
        super();
        owner = view;
    }

    private String queryInvoiceDetail(String... params) {
        String invoiceTerm = params[0].toString();
        String respText = "";
        HttpClient httpClient = HttpClients.newHttpClient();
        try {
            // A fresh random UUID is generated for each request.
            String uuid = UUID.randomUUID().toString();
            HttpPost postReq = new HttpPost(HttpClients.einvoiceUrl());
            List reqParm = new ArrayList();
            reqParm.add(new BasicNameValuePair("version", "0.2"));
            reqParm.add(new BasicNameValuePair("type", "Barcode"));
            reqParm.add(new BasicNameValuePair("invNum",
                    ResultView2.invoiceNumber.replace(
                            "-", "")));
            reqParm.add(new BasicNameValuePair("action", "qryInvDetail"));
            reqParm.add(new BasicNameValuePair("generation", "V2"));
            reqParm.add(new BasicNameValuePair("invTerm", invoiceTerm));
            reqParm.add(new BasicNameValuePair("invDate",
                    owner.invoiceSeller));
            reqParm.add(new BasicNameValuePair("UUID", uuid));
            reqParm.add(new BasicNameValuePair("randomNumber",
                    ResultView2.invoiceRandom));
            reqParm.add(new BasicNameValuePair("appID", "YOUR_APP_ID"));
            // The fields are sent as a URL-encoded form in UTF-8.
            postReq.setEntity(new UrlEncodedFormEntity(reqParm, "UTF-8"));
            HttpEntity respEntity = httpClient.execute(postReq).getEntity();
            // A response without a body leaves respText as the empty string.
            if (respEntity != null) {
                respText = EntityUtils.toString(respEntity);
            }
        } catch (Exception e) {
            ResultView2.pendingCount++;
            e.printStackTrace();
        } finally {
            // Each call builds its own client, so shutting down its connection manager here
            // releases it on success and failure alike.
            httpClient.getConnectionManager().shutdown();
        }
        return respText;
    }

    private void postResult(String respText) {
        super.onPostExecute(respText);
        ResultView2.activity.runOnUiThread(new InvoiceResultUpdater(this,
                respText));
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        Object aobj1[] = (Object[]) aobj;
        // AsyncTask passes the varargs array from execute, which AgreeClickListener builds as a
        // String[], so this cast holds and params[0] is the invoice term.
        return queryInvoiceDetail((String[]) aobj1);
    }

    @Override
    protected final void onPostExecute(Object respText) {
        String s = (String) respText;
        super.onPostExecute(s);
        // onPostExecute already runs on the UI thread, so runOnUiThread runs the updater at once.
        ResultView2.activity.runOnUiThread(new InvoiceResultUpdater(this, s));
    }
}
