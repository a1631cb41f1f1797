/*
 * Dialog button listener whose onClick is empty; it only stores the InvoiceNotify it was given.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class NotifyDismissListener implements DialogInterface.OnClickListener
{

    final InvoiceNotify notify;

    NotifyDismissListener(InvoiceNotify notify)
    {
        super();
        this.notify = notify;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    	
    }

}
