/*
 * Type-safe barcode format constants; the private constructor leaves QR_CODE as the only instance.
 */
package tw.com.telvitro.decoder;

public final class BarcodeFormat {
	
	public static final BarcodeFormat QR_CODE = new BarcodeFormat("QR_CODE");	
	
	public final String label;

	private BarcodeFormat(String label)
	{
		this.label = label;
	}

}
