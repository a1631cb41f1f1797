/*
 * Posts stored invoice details that are not yet uploaded, for the invoice named by ResultView2's
 * static number, random code and term. doInBackground queries the invoice provider for the
 * matching rows. It sends each row still flagged "f" through ApiClient.addCode and sets the flag
 * to "t" once a reply comes back. The reply string goes to onPostExecute, which hands it to a
 * TextCheckRunnable on the UI thread.
 */
package tw.com.telvitro.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.provider.TelviTroContract;

final class PendingInvoiceTask extends AsyncTask<String, Void, String>
{
  private final ResultView2 activity;

  PendingInvoiceTask(ResultView2 activity)
  {
    this.activity = activity;
  }

  private static String queryPendingInvoice(String... params) {
    String result = "";
    try {
      ApiClient apiClient = new ApiClient();
      Cursor cursor = null;
      try {
        String[] selectionArgs = { ResultView2.invoiceNumber, ResultView2.invoiceRandom, ResultView2.invoiceTerm };
        // The query itself leaves out rows with no stored details, and orders the rest by term,
        // then status descending, then NO.
        cursor = ResultView2.activity.getContentResolver().query(TelviTroContract.TWE_INVOICE_URI, null, "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? AND PROPID_DETAILS <> '' AND PROPID_DETAILS is not null", selectionArgs, "PROPID_TERM,PROPID_STATUS DESC ,NO");
        if (cursor != null) {
          cursor.moveToFirst();
          while (!cursor.isAfterLast()) {
            // Only columns 1, 5 and 6 are kept, as the number, upload flag and details; the other
            // reads discard their values.
            String invoiceNumber = cursor.getString(1);
            cursor.getString(2);
            cursor.getString(3);
            cursor.getString(4);
            String uploadedFlag = cursor.getString(5);
            String details = cursor.getString(6);
            cursor.getInt(7);

            // The flag is set to "t" only when addCode brings a reply. An empty reply means the post
            // failed, so the rows keep "f" and are sent again the next time.
            if (!(invoiceNumber.equals("")) && !details.equals("") && uploadedFlag.equals("f")) {
              ContentValues values = new ContentValues();
              values.put("PROPID_UPLOADED", "t");
              // Dashes are removed before posting, so "AB-12345678" is sent as "AB12345678". Each
              // post overwrites result, so only the last reply is returned.
              result = apiClient.addCode(invoiceNumber.replace("-", ""), details);
              // The update reuses the query's selection, so a single reply flags every row
              // matching this invoice, not only the current one.
              if (result.length() > 0)
                ResultView2.activity.getContentResolver().update(TelviTroContract.TWE_INVOICE_URI, values, "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? AND PROPID_DETAILS <> '' AND PROPID_DETAILS is not null", selectionArgs);
            }
            cursor.moveToNext();
          }
          // An exception inside the loop skips this close, and the finally block closes the cursor
          // instead.
          cursor.close();
        }
      } catch (Exception ignored) {
        // query failures are swallowed; the result gathered so far is returned
      } finally {
        if ((cursor != null) && (!cursor.isClosed()))
          cursor.close();
      }
    } catch (Exception error) {
      error.printStackTrace();
    }
    return result;
  }

  private void publishResult(String result) {
    super.onPostExecute(result);
    ResultView2.activity.runOnUiThread(new TextCheckRunnable(this, result));
  }

  @Override
  protected final String doInBackground(String[] params)
  {
    // The rows to post are chosen from ResultView2's static fields, not from params.
    return queryPendingInvoice(params);
  }

  @Override
  protected final void onPostExecute(String result) {
    super.onPostExecute(result);
    // The task and its reply are passed to TextCheckRunnable, and runOnUiThread runs it on the UI
    // thread.
    ResultView2.activity.runOnUiThread(new TextCheckRunnable(this, result));
  }
}
