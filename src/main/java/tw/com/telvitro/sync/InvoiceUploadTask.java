/*
 * Uploads pending invoice records in one background pass and then stops the owning InvoiceService.
 * It reads up to fetchLimit rows from the invoice table ordered by NO. A row is posted with
 * ApiClient.addCode and marked uploaded when its stored JSON response carries the accepted
 * invStatus, its prefix is non-empty and its uploaded flag is "f". The service's running flag
 * guards against overlapping passes. The finally block clears the application's invoice listener
 * and calls stopSelf whatever the outcome.
 */
package tw.com.telvitro.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import cn.telvitro.R;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.provider.TelviTroContract;

final class InvoiceUploadTask extends AsyncTask<String, Object, String> {

    private ApiClient uploader;
    /**
     * 0 on success, 2 for IllegalArgumentException, 1 for any other failure.
     */
    private int resultCode;
    private boolean cancelled;
    final InvoiceService service;

    InvoiceUploadTask(InvoiceService service) {
        this.uploader = new ApiClient();
        this.resultCode = 0;
        this.cancelled = false;
        this.service = service;
    }

    private String uploadPendingInvoices(String... args) {

        // A pass starts only if no other is marked running; the flag is set before the query and
        // cleared after the finally block.
        if (!service.running) {

            service.running = true;
            Cursor c = null;

            try {

                // The limit rides in the sort argument, giving "NO asc limit 30" with the default
                // fetchLimit.
                c = service.resolver.query(TelviTroContract.TWE_INVOICE_URI, null, null, null,
                        "NO asc limit " + service.fetchLimit);

                if (c != null) {

                    // On an empty cursor, moveToFirst leaves it after the last row, so the loop
                    // below does not run.
                    c.moveToFirst();

                    while (!c.isAfterLast()) {

                        // Columns are read by position into these locals: 1 prefix, 2 no, 3 date,
                        // 4 rnd, 5 uploaded, 6 response, 7 tries.
                        String prefix = c.getString(1);
                        String no = c.getString(2);
                        String date = c.getString(3);
                        String rnd = c.getString(4);
                        String uploaded = c.getString(5);
                        String response = c.getString(6);
                        int tries = c.getInt(7);

                        try {

                            // A response that is not valid JSON or lacks invStatus throws
                            // JSONException; it is swallowed so the loop moves on to the next row.
                            JSONObject returnObj = new JSONObject(response);
                            /* only entries whose status equals the accepted return code */
                            String getInvStatus = returnObj.getString("invStatus").trim();
                            // The accepted status text comes from a string resource; only
                            // invStatus is trimmed, and the resource value is compared exactly as
                            // stored.
                            String OK_NUMBER = service.getString(R.string.invoice_return_ok);
                            Boolean isReturnOK = getInvStatus.equals(OK_NUMBER);

                            if (isReturnOK && !prefix.equals("")
                                    && !response.equals("")
                                    && uploaded.equals("f")) {

                                // The values follow the placeholder order of the where clause
                                // below: key, random, term. Only rows that also have non-empty
                                // details are updated.
                                String[] whereArgs = {
                                        prefix, rnd, no
                                };
                                ContentValues values = new ContentValues();
                                values.put("PROPID_UPLOADED", "t");
                                String where = "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? AND PROPID_DETAILS <> '' AND PROPID_DETAILS is not null";

                                // Dashes are removed from the prefix before posting, so "AB-12" is
                                // sent as "AB12".
                                String reply = uploader.addCode(prefix.replace("-", ""), response);

                                // The row is flagged only when addCode brings a reply. An empty
                                // reply means the post failed, so the row keeps "f" and is sent
                                // again on the next run.
                                if (reply.length() > 0) {
                                    service.resolver.update(TelviTroContract.TWE_INVOICE_URI, values,
                                            where,
                                            whereArgs);
                                }
                            }
                        } catch (JSONException e) {
                            ;
                        }

                        c.moveToNext();
                    }
                    // Closed here on the normal path; the finally block closes it only when an
                    // exception skipped this line.
                    c.close();
                }

            } catch (IllegalArgumentException e) {

                // IllegalArgumentException maps to 2; ParseException and everything else map to 1,
                // and the generic case is also logged.
                resultCode = 2;

            } catch (ParseException e) {

                resultCode = 1;

            } catch (Exception e) {

                resultCode = 1;
                Log.d("TelviTroSync", String.valueOf(e.getMessage()));

            } finally {

                if (c != null && !c.isClosed()) {
                    c.close();
                }

                TelviTroApplication.getInstance().setInvoiceListener(null);
                // The service is stopped after each pass, success or failure, so it does not stay
                // running between passes.
                service.stopSelf();
            }

            service.running = false;
        }

        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadPendingInvoices(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        uploader.cancel();
        cancelled = true;
    }
}
