/*
 * Asks the service at HttpClients.einvoiceUrl() for a term's winning list on a background thread.
 * Each reply with code 200 is kept in the owner's preferences under the term, so a later request
 * for that term reads the cache. The background result reaches onPostExecute, which posts an
 * InvoiceResultPoster through the owner's runOnUiThread. The poster hands the string to the
 * owner's saveTermResponse and shows a server-issue toast when it is empty.
 */
package tw.com.telvitro;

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

final class InvoiceFetchTask extends AsyncTask
{
    final InvoiceList owner;

    InvoiceFetchTask(InvoiceList owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Only the first argument is used. A non-empty cached response is returned without a request;
     * otherwise the form is posted and the body of a drawn term (code 200) is stored. Any other
     * body or a failure stores "", so the next call asks again.
     */
    private String fetchWinningList(String... invoices)
    {
        String invNum = invoices[0].toString();
        String msg = "";

        // A new client is made on every call, and its connection manager is shut down in finally
        // even when the cached reply is used.
        HttpClient client = HttpClients.createClient();
        try
        {
            String cache = this.owner.prefs.getString(invNum,"");
            if (cache.equals(""))
            {
                String uuid = UUID.randomUUID().toString();
                HttpPost post = new HttpPost(HttpClients.einvoiceUrl());
                List kvPairs = new ArrayList();
                // The form posts version, action, term, a fresh random UUID and the app id,
                // encoded as UTF-8.
                kvPairs.add(new BasicNameValuePair("version", "0.2"));
                kvPairs.add(new BasicNameValuePair("action", "QryWinningList"));
                kvPairs.add(new BasicNameValuePair("invTerm", invNum));
                kvPairs.add(new BasicNameValuePair("UUID", uuid));
                kvPairs.add(new BasicNameValuePair("appID",
                        "YOUR_EINVOICE_APP_ID"));

                post.setEntity(new UrlEncodedFormEntity(kvPairs, "UTF-8"));
                org.apache.http.HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();

                if (entity != null)
                    msg = EntityUtils.toString(entity);
                
                // An empty or non-JSON body throws here. The catch then clears the cache entry,
                // and msg is returned as it stood, which is empty when there was no body.
                if (new JSONObject(msg).optString("code").equals("200")){
                	owner.prefsEditor.putString(invNum, msg);
                	owner.prefsEditor.commit();
                }
                else{
                	owner.prefsEditor.putString(invNum, "");
                	owner.prefsEditor.commit();
                }
                
            }
            else{
            	msg = this.owner.prefs.getString(invNum,"");
            }
               
        }
        catch (Exception e)
        {
        	owner.prefsEditor.putString(invNum, "");
        	owner.prefsEditor.commit();
        	
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
        return msg;
    }

    /**
     * Posts a result to the owner's UI thread through InvoiceResultPoster, the same step
     * onPostExecute takes.
     */
    private void deliverResult(String result){
        super.onPostExecute(result);
        owner.runOnUiThread(new InvoiceResultPoster(this, result));
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchWinningList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        String msg = (String) result;
        super.onPostExecute(msg);
        owner.runOnUiThread(new InvoiceResultPoster(this, msg));
    }

}
