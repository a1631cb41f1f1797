/*
 * Caches one invoice row's level and number TextViews, stored as that row's tag.
 */
package tw.com.telvitro;

import android.widget.TextView;

final class InvoiceViewHolder2 {

	TextView levelView;
	TextView numberView;
	final InvoiceListAdapter2 owner;
	

	InvoiceViewHolder2(InvoiceListAdapter2 invoicelistadapter2) {
		owner = invoicelistadapter2;		
	}
}
