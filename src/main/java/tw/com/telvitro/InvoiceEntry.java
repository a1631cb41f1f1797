package tw.com.telvitro;

/**
 * One TWeInvoice row for the invoice lists, holding its columns in table order. The key keeps its
 * dash ("AB-12345678"), which the prize checks rely on.
 */
class InvoiceEntry {
	private final String no, key, term, invDate, random, uploaded, details;
	private int status;

	InvoiceEntry(Object owner, String no, String key, String term, String invDate, String random,
			String uploaded, String details, int status) {
		this.no = no;
		this.key = key;
		this.term = term;
		this.invDate = invDate;
		this.random = random;
		this.uploaded = uploaded;
		this.details = details;
		this.status = status;
	}

	/** NO: the id of the history row the invoice belongs to. */
	String getRowNo() { return no; }
	String getNo() { return no; }

	String getInvoiceNumber() { return key; }
	String getInvoiceNo() { return key; }
	String getNumber() { return key; }

	/** The letters before the dash. */
	String getTypeCode() { return key.substring(0, key.indexOf('-') + 1).replace("-", ""); }
	/** The digits after the dash. */
	String getSuffix() { return key.substring(key.indexOf('-') + 1); }

	String getTerm() { return term; }
	String getPrizeCode() { return random; }
	String getPrizeAmount() { return details; }

	/** 0 not checked, 1..8 prize tier, -1 no prize. */
	int getStatus() { return status; }
	int getPrizeLevel() { return status; }
	void setStatus(int status) { this.status = status; }
}
