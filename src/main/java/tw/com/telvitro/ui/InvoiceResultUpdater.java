/*
 * Applies the reply of an invoice-detail lookup, using the invoice number, random code and term
 * held in ResultView2's static fields. When the details are JSON whose trimmed invStatus equals
 * the localized success string, it stores them on the matching invoice row and shows them; any
 * other outcome shows an empty panel.
 */
package tw.com.telvitro.ui;

import android.content.ContentValues;

import cn.telvitro.R;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.provider.TelviTroContract;

final class InvoiceResultUpdater
  implements Runnable
{
  final InvoiceDetailTask task;
  final String details;

  InvoiceResultUpdater(InvoiceDetailTask task, String details)
  {
    this.task = task;
    this.details = details;
  }

  @Override
  public final void run()
  {
    // 8 is View.GONE, so the wait indicator is hidden on every path before the reply is checked.
    this.task.owner.invAllWait.setVisibility(8);
    if (!this.details.equals(""))
    {
      try
      {
        // A reply that is not JSON, or has no invStatus, throws JSONException and ends in the
        // catch below, which clears the panel.
        if (new JSONObject(this.details).getString("invStatus").trim().equals(ResultView2.activity.getString(R.string.invoice_return_ok)))
        {
          String[] selectionArgs = { ResultView2.invoiceNumber, ResultView2.invoiceRandom, ResultView2.invoiceTerm };
          ContentValues values = new ContentValues();
          values.put("PROPID_KEY", ResultView2.invoiceNumber);
          values.put("PROPID_TERM", ResultView2.invoiceTerm);
          values.put("PROPID_INVDATE", this.task.owner.invoiceSeller);
          values.put("PROPID_RANDOM", ResultView2.invoiceRandom);
          // The row is marked "f" so that PendingInvoiceTask will post it; the update must match
          // the number, random code and term together.
          values.put("PROPID_UPLOADED", "f");
          values.put("PROPID_DETAILS", this.details);
          ResultView2.activity.getContentResolver().update(TelviTroContract.TWE_INVOICE_URI, values, "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? ", selectionArgs);
          ResultView2.updateInvoicePanel(this.details);
        }
        else
        {
          // 0 is View.VISIBLE; any status other than success shows the not-yet-uploaded notice.
          ResultView2.invNoNet.setVisibility(0);
          ResultView2.invNoNet.setText(R.string.invoice_upload_notyet);
          ResultView2.updateInvoicePanel("");
        }
      }
      catch (JSONException e)
      {
        ResultView2.updateInvoicePanel("");
      }
    }
    else
    {
      ResultView2.updateInvoicePanel("");
    }
  }
}
