/*
 * Declares turning a string into a BitMatrix of a given format and size; the second form also
 * takes a Hashtable of hints.
 */
package tw.com.telvitro.decoder;

import java.util.Hashtable;
import tw.com.telvitro.decoder.common.BitMatrix;

/*
 * Generate code to Bitmatrix
 */
public interface Decoder
{

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
			throws DecodeException;

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Hashtable hints) throws DecodeException;

}
