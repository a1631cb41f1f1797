package tw.com.telvitro;

/**
 * The TWeInvoice row of InvoiceNotify's lists; the same row as InvoiceEntry.
 */
final class InvoiceEntry2 extends InvoiceEntry {
	InvoiceEntry2(InvoiceNotify owner, String no, String key, String term, String invDate,
			String random, String uploaded, String details, int status) {
		super(owner, no, key, term, invDate, random, uploaded, details, status);
	}
}
