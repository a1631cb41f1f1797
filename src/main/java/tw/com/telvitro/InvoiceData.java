package tw.com.telvitro;

import java.util.List;

/**
 * Keeps the given number and prize lists as passed in.
 */
final class InvoiceData
{

    public List numbers;
    public List prizes;
    final InvoiceList owner;

    public InvoiceData(InvoiceList owner, List invoices,
            List prizes)
    {
        super();
        this.owner = owner;
        this.numbers = invoices;
        this.prizes = prizes;
    }

}
