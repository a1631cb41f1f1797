/*
 * Downloads a history list off the UI thread, stores it through the manager's content resolver and
 * reports a status back. doInBackground takes a mode, a user name and a region code. It calls
 * ApiClient.listCodes for up to 20 entries, has SyncManager2 parse the reply into ContentValues,
 * and bulk-inserts them into the history table. onPostExecute then hands the mode and resultCode
 * to the SyncCallback on the UI thread. onCancelled aborts the client and sets a flag that is
 * checked after parsing.
 */
package tw.com.telvitro.sync;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.provider.TelviTroContract;

final class InvoiceFetchTask extends AsyncTask<Object, Object, String> {

    private ApiClient fetcher;
    private SyncCallback callback;

    /**
     * Set on the UI thread by onCancelled and read on the worker thread by checkCancelled.
     */
    private boolean cancelled;
    /**
     * Starts as STATUS_IDLE (0) and stays there on success; failures set 1 or STATUS_FAILED (2).
     */
    private int resultCode;
    private int mode;

    final SyncManager manager;

    InvoiceFetchTask(SyncManager manager, SyncCallback callback) {
        this.manager = manager;
        this.callback = callback;
        this.fetcher = new ApiClient();
        this.resultCode = SyncManager.STATUS_IDLE;
        this.cancelled = false;
        this.mode = 0;
    }

    private String fetchInvoices(Object... args) {

        // args are positional: [0] mode, [1] user name, [2] region code. SyncManager passes
        // (MODE_DOWNLOAD, accountKey, type), so a mode of 0 is parsed back from "0".
        mode = Integer.parseInt(args[0].toString());
        String uname = args[1].toString();
        String geo = args[2].toString();

        // only "c" and "s" are accepted, anything else falls back to "s"
        if (geo == null || (!geo.equals("c") && !geo.equals("s"))) {
            geo = "s";
        }

        // Without an account id or a user name nothing is fetched and the status stays
        // STATUS_IDLE. For example, the background call passes an empty user name and ends here
        // untouched.
        if (TelviTroApplication.getInstance().getAccountId().length() > 0
                && uname.length() > 0) {

            List<ContentValues> invoices = new ArrayList<ContentValues>();

            try {

                String json = fetcher.listCodes(uname, 20, geo);

                // An empty reply throws IllegalArgumentException, which the catch below turns into
                // STATUS_FAILED.
                checkNotEmpty(json);

                InvoiceResult result = SyncManager2.parseHistoryList(json);

                // A cancel during the download or parse surfaces here as IllegalArgumentException,
                // so it also ends as STATUS_FAILED before anything is written.
                checkCancelled();

                if (result != null) {
                    List<ContentValues> invoicesTemp = SyncManager2.toContentValues(result);
                    invoices.addAll(invoicesTemp);
                }

                int count = 0;
                count = invoices.size();

                if (count > 0) {

                    ContentValues[] iBatch = new ContentValues[count];

                    for (int i = 0; i < count; i++) {
                        iBatch[i] = (ContentValues) invoices.get(i);
                    }

                    // All rows go in one batch insert; if the provider reports 0 rows inserted for
                    // a non-empty batch, the result becomes 1.
                    int rows = manager.resolver.bulkInsert(TelviTroContract.HISTORY_URI, iBatch);

                    if (rows == 0) {
                        resultCode = 1;
                    }
                }

            } catch (IllegalArgumentException e) {
                // Both an empty reply and a cancellation land here as STATUS_FAILED; every other
                // exception type yields 1.
                resultCode = SyncManager.STATUS_FAILED;
            } catch (ParseException e) {
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 1;
            } catch (Exception e) {
                resultCode = 1;
            }

        }

        // The String result carries nothing; the outcome travels through the mode and resultCode
        // fields, which onPostExecute reads.
        return null;
    }

    private void checkCancelled() {
        if (cancelled) {
            throw new IllegalArgumentException("Network not available.");
        }
    }

    private static void checkNotEmpty(String json) {
        if (json.length() <= 0) {
            throw new IllegalArgumentException("Network not available.");
        }
    }

    private void notifyResult(String result) {
        callback.onSyncComplete(mode, resultCode);
    }

    @Override
    protected String doInBackground(Object... params) {
        return fetchInvoices(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        fetcher.cancel();
        cancelled = true;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground; after a cancel, AsyncTask calls onCancelled
        // instead, so no completion is reported in that case.
        callback.onSyncComplete(mode, resultCode);
    }
}
