/*
 * Pairs two caller-supplied lists with their InvoiceNotify owner, exposed as public fields.
 */
package tw.com.telvitro;

import java.util.List;

final class InvoiceLists {

	final InvoiceNotify owner;

    public List firstList;
    public List secondList;
    
    
    public InvoiceLists(InvoiceNotify invoicenotify,List first, List second){
    	owner = invoicenotify;
        firstList= first;
        secondList = second;
    }
}
