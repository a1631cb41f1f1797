/*
 * Keeps a reused invoice row's number and prize-level text views, stored in the row's tag.
 */
package tw.com.telvitro;

import android.widget.TextView;

final class InvoiceViewHolder
{
    TextView numberText;
    TextView levelText;
    final InvoiceListAdapter adapter;

    InvoiceViewHolder(InvoiceListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

}
