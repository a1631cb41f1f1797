/*
 * Checked exception for the billing package, created bare or with a message.
 */
package tw.com.telvitro.billing;

public final class TelvitroException extends Exception {
	private static final long serialVersionUID = 1L;

	public TelvitroException() {
	}
	
	public TelvitroException(final String msg){
		super(msg);
	}
}
