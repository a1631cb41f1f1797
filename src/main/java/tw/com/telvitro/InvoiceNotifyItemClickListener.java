package tw.com.telvitro;

import android.content.ContentResolver;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class InvoiceNotifyItemClickListener implements
		AdapterView.OnItemClickListener {
	final List items;
	final ContentResolver resolver;
	final InvoiceNotify owner;

	InvoiceNotifyItemClickListener(InvoiceNotify owner, List items,
			ContentResolver resolver) {
		this.owner = owner;
		this.items = items;
		this.resolver = resolver;
	}

	/**
	 * Opens the stored result for the tapped entry's history row. An empty row number or a null resolver is
	 * ignored, and position must index items.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		String invNum = ((InvoiceEntry2) items.get(position)).getNo();
		if (!invNum.equals("") && resolver != null)
			owner.openHistoryResult(resolver, invNum);
	}
}
