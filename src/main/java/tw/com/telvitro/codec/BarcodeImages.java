package tw.com.telvitro.codec;

import android.graphics.Bitmap;

import java.util.Hashtable;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.Kernel;
import tw.com.telvitro.decoder.BarcodeFormat;
import tw.com.telvitro.decoder.BinaryOption;
import tw.com.telvitro.decoder.DecodeException;
import tw.com.telvitro.decoder.common.BitMatrix;
import tw.com.telvitro.decoder.writer.MatrixWriter;

/**
 * Renders QR Code bitmaps and prepares barcode text.
 */
public final class BarcodeImages {
	private static final int MAX_NAME_LENGTH = 24;
	private static final int MARGIN = 4;

	public static final int MODE_PLAIN = 0;
	public static final int MODE_ENCODED = 1;

	protected Kernel kernel;

	public BarcodeImages() {
		kernel = new Kernel();
	}

	/**
	 * Creates a QR Code as a Bitmap.
	 * 
	 * @param contents
	 *            The contents to encode in the barcode
	 * @param encoding
	 *            The character encoding used to encode the contents
	 * @param error_correction
	 *            The error correction level: 0 L, 1 M, 2 Q, 3 H
	 * @param max_width
	 *            Maximum width of the barcode in pixels
	 * @param max_height
	 *            Maximum height of the barcode in pixels
	 * @param color
	 *            The barcode color (i.e., black or blue)
	 */
	public static Bitmap toBitmap(final String contents,
			final String encoding, final int error_correction,
			int max_width, int max_height, final int color) throws DecodeException {
		Hashtable hints = null;
		if (encoding != null) {
			hints = new Hashtable(2);
			hints.put(BinaryOption.OFF, encoding);
			hints.put(BinaryOption.ON, Integer.valueOf(error_correction));
	    }
		// Encoder's fixed dimensions, when set, override the requested ones
		if (Encoder.e != 0) {
			max_width = Encoder.e;
		}
		if (Encoder.f != 0) {
			max_height = Encoder.f;
		}
		int min_dimension = max_width < max_height ? max_width : max_height;
		// The QR Code is square and sized from the smaller side, shrunk to 7/8. For example, 400 x
		// 300 gives 300 * 7 / 8 = 262 (integer division).
		min_dimension = min_dimension * 7 / 8;
		final BitMatrix result = new MatrixWriter().encode(contents,
				BarcodeFormat.QR_CODE, min_dimension, min_dimension, hints);
		
		final int w = result.width;
		final int h = result.height;
		final int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
	      final int offset = y * w;
	      for (int x = 0; x < w; x++) {
	      	// The matrix packs 32 modules per int, rowSize ints per row, lowest bit first. For
	      	// example, x = 37 reads bit 5 of word 1 in that row.
	      	final boolean pix = (result.bits[y * result.rowSize + (x >> 5)] >>> (x & 0x1f) & 1) != 0;
	        // Set modules take the given color and all others are opaque white, so the bitmap has
	        // no transparent pixels.
	        pixels[offset + x] = pix ? color : 0xFFFFFFFF;
	      }
	    }
	    final Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    bm.setPixels(pixels, 0, w, 0, 0, w, h);
	    return bm;
	}

	/**
	 * Return 'contents', cut to 24 characters, with all problematic
	 * characters turned into '_'.
	 */
	public static CharSequence sanitizeFileName(final CharSequence contents) {
		int len = contents.length();
		// Truncation happens before replacement, so the result is never longer than 24 chars. A
		// null argument throws.
		if (len > MAX_NAME_LENGTH) {
			len = MAX_NAME_LENGTH;
		}
		final StringBuilder save = new StringBuilder(len);
		for (int i = 0; i < len; ++i) {
			switch (contents.charAt(i)) {
			case ' ':
			case '\\':
			case '/':
			case '.':
			case '[':
			case ']':
			case ':':
			case '?':
			case ',':
			case ';':
			case '|':
			case '=':
			case '*':
			case '"':
			case '\r':
			case '\n':
			case '+':
			case '<':
			case '>':
				save.append('_');
				break;
			default:
				save.append(contents.charAt(i));
				break;
			}
		}
		// The builder itself is returned, not a String copy.
		return save;
	}
	

	/**
	 * Return the text encoded by the kernel when mode is MODE_PLAIN. For any
	 * other mode, for empty or overlong text, or on failure, return the empty
	 * string ("") rather than null.
	 */
	private String encodeText(final String text, final int mode, final String mask) {
		String endtext = "";
		// Null text throws here. Empty text, or text over 1024 chars, returns "" without calling
		// the kernel.
		if (text.equals("")) {
			return endtext;
		} else if (text.length() > 1024) {
			return endtext;
		}
		try {
			switch (mode) {
			case MODE_PLAIN:
				endtext = kernel.a(null, text.length(), 0, 0, 0, 0, 2, text,
						"");
				break;
			default:
				break;
			}
		} catch (final Exception ex) {
		}
		return endtext;
	}

}
