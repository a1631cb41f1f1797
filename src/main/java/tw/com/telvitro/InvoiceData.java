/*
 * Pairs a list of invoice numbers with lists of prize entries and the owning InvoiceList, keeping
 * the given references as they are.
 */
package tw.com.telvitro;

import java.util.List;

final class InvoiceData
{

    public List<String> numbers;
    public List<List<InvoiceEntry>> prizes;
    final InvoiceList owner;

    public InvoiceData(InvoiceList owner, List<String> invoices,
            List<List<InvoiceEntry>> prizes)
    {
        super();
        this.owner = owner;
        this.numbers = invoices;
        this.prizes = prizes;
    }

}
