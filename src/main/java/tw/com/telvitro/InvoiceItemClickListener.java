package tw.com.telvitro;

import android.content.ContentResolver;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class InvoiceItemClickListener implements AdapterView.OnItemClickListener
{

    final List items;
    final ContentResolver resolver;
    final InvoiceList list;

    InvoiceItemClickListener(InvoiceList list,
            List items, ContentResolver resolver)
    {
        super();
        this.list = list;
        this.items = items;
        this.resolver = resolver;
    }

    /**
     * Opens the result for the tapped entry's history row. An empty row number or a null resolver
     * does nothing.
     * Position indexes items directly, so items must be the list shown in the view.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
        String invNum = ((InvoiceEntry) items.get(position)).getRowNo();
        if (!invNum.equals("") && resolver != null)
        {
            list.showResult(resolver, invNum);
        }

    }

}
