/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. The static block fills ALPHABET and the reverse DECODE_TABLE, and each encode or
 * decode method ends in encodeCharRange or decodeCharRange, which work on 3-byte and 4-character
 * blocks. The public string methods go through the platform default charset, so a round trip
 * restores text only when both sides share that charset. Decoding rejects input whose length is
 * not a multiple of 4 or that holds a character outside the alphabet.
 */
package tw.com.telvitro.codec;

/**
 * Provides Base64 encoding and decoding.
 */
public final class Base64 {
	private final static String LINE_SEPARATOR = System
			.getProperty("line.separator");
	/**
	 * Maps each 6-bit value 0..63 to its character; the static block fills it, and that block runs
	 * after this initializer because it comes later in the class.
	 */
	private static char[] ALPHABET = new char[64];
	/**
	 * Maps an ASCII code 0..127 to its 6-bit value, or -1 for characters outside the alphabet; the
	 * static block replaces this array and fills it.
	 */
	private static byte[] DECODE_TABLE = new byte[128];

	private Base64() {
	}

	public static String decodeString(final String pArray) {
		return new String(decodeToBytes(pArray));
	}

	public static String encodeString(final String pString) {
		final byte[] array = pString.getBytes();
		return new String(encodeCharRange(array, 0, array.length));
	}

	private static char[] encodeAllChars(final byte[] pArray) {
		return encodeCharRange(pArray, 0, pArray.length);
	}

	public static byte[] decodeToBytes(final String pArray) {
		final char[] chars = pArray.toCharArray();
		return decodeCharRange(chars, 0, chars.length);
	}

	/**
	 * Drops spaces, tabs, CR and LF first, so text wrapped by encodeLines can be decoded; any
	 * other stray character still makes decodeCharRange throw.
	 */
	private static byte[] decodeStripped(final String pArray) {
		final char[] pBase64 = new char[pArray.length()];
		int base64Count = 0;

		// Filter out whitespace.
		for (int i = 0; i < pArray.length(); i++) {
			final char c = pArray.charAt(i);

			if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {

				// Do nothing.
			} else {
				pBase64[base64Count++] = c;
			}
		}

		// Decode filtered string.
		return decodeCharRange(pBase64, 0, base64Count);
	}

	private static byte[] decodeChars(final char[] pBase64) {
		return decodeCharRange(pBase64, 0, pBase64.length);
	}

	private static byte[] decodeCharRange(final char[] pBase64,
			final int pOffset, int pLength) {
		byte[] dArray;

		// Checked before padding is stripped, so "TWE=" passes as 4 characters while "TWE" is
		// rejected; an empty range passes and yields an empty array.
		if (pLength % 4 != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");

		while (pLength > 0 && pBase64[pOffset + pLength - 1] == '=')
			pLength--;

		// Each 4 characters carry 3 bytes; with padding gone, 3 remaining characters give 3*3/4 =
		// 2 bytes and 2 give 1.
		final int sLength = pLength * 3 / 4;

		dArray = new byte[sLength];

		final int end = pOffset + pLength;
		int s = pOffset;
		int d = 0;

		while (s < end) {

			// Decode 4 Char Block.
			char a = pBase64[s++];
			char b = pBase64[s++];

			// A short final block gets 'A' (value 0) for the missing characters, and the sLength
			// checks below keep the bytes they would produce out of the output.
			char c = s < end ? pBase64[s++] : 'A';
			char d2 = s < end ? pBase64[s++] : 'A';

			if (a > 127 || b > 127 || c > 127 || d2 > 127)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			else {

				final byte ba = DECODE_TABLE[a];
				final byte bb = DECODE_TABLE[b];
				final byte bc = DECODE_TABLE[c];
				final byte bd = DECODE_TABLE[d2];

				if (ba < 0 || bb < 0 || bc < 0 || bd < 0)
					throw new IllegalArgumentException(
							"Illegal character in Base64 encoded data.");
				else {
					final int i1 = (ba << 2) | (bb >>> 4);
					final int i2 = ((bb & 0xf) << 4) | (bc >>> 2);
					final int i3 = ((bc & 3) << 6) | bd;

					dArray[d++] = (byte) i1;
					if (d < sLength)
						dArray[d++] = (byte) i2;
					if (d < sLength)
						dArray[d++] = (byte) i3;
				}
			}
		}

		// Return the decoded data as a byte array.
		return dArray;
	}

	static {
		int ij = 0;
		for (int nZ = 'A'; nZ <= 'Z'; nZ++) {
			ALPHABET[ij++] = (char) nZ;
		}
		for (int nZ = 'a'; nZ <= 'z'; nZ++) {
			ALPHABET[ij++] = (char) nZ;
		}
		for (int nZ = '0'; nZ <= '9'; nZ++) {
			ALPHABET[ij++] = (char) nZ;
		}
		ALPHABET[ij++] = '+';
		ALPHABET[ij] = '/';
		DECODE_TABLE = new byte[128];
		for (int nZ = 0; nZ < DECODE_TABLE.length; nZ++) {
			DECODE_TABLE[nZ] = (byte) -1;
		}
		for (int nZ = 0; nZ < Base64.ALPHABET.length; nZ++) {
			DECODE_TABLE[Base64.ALPHABET[nZ]] = (byte) nZ;
		}
	}

	/* Break lines every 57 input bytes (76 chars) and append the line separator. */

	private static String encodeLines(final byte[] pArray) {
		// 57 input bytes encode to exactly 76 characters, so only the last line can carry '='
		// padding; empty input returns an empty string with no separator.
		final int lineWidth = 57;
		final int nLength = pArray.length;
		final int sep = LINE_SEPARATOR.length();

		final int lineCount = (nLength + lineWidth - 1) / lineWidth;
		// Capacity is 4 characters per started 3-byte group plus one separator per line, e.g. 100
		// bytes give 34*4 = 136 characters and 2 separators.
		final int bufLen = (nLength + 2) / 3 * 4 + lineCount * sep;
		final StringBuilder buf = new StringBuilder(bufLen);

		for (int i = 0; i < nLength; i += lineWidth) {
			final int blockLength = Math.min(nLength - i, lineWidth);
			buf.append(encodeCharRange(pArray, i + 0, blockLength));
			buf.append(LINE_SEPARATOR);
		}

		return buf.toString();
	}

	private static String encodeLinesWith(final byte[] pArray,
			final int pAlwaysZero, final int pLength, final int lineLength,
			final String lineSeparator) {

		final int blockLength = 57;
		final int lines = (pLength + blockLength - 1) / blockLength;
		final int bufLen = ((pLength + 2) / 3 * 4) + (lines * lineSeparator.length());
		final StringBuilder buf = new StringBuilder(bufLen);
		/* Break lines. */
		for (int i = 0; i < pLength; i += blockLength) {
			final int len = Math.min(pLength - i, blockLength);
			buf.append(encodeCharRange(pArray, i + 0, len));
			buf.append(lineSeparator);
		}

		return buf.toString();
	}

	private static char[] encodeChars(final byte[] pArray,
			final int sLength) {
		return encodeCharRange(pArray, 0, sLength);
	}

	private static char[] encodeCharRange(final byte[] pArray,
			final int pOffset, final int pLength) {
		// Number of non-padding characters: 1 byte gives (4+2)/3 = 2, so the last two slots become
		// '='; 2 bytes give 3 and one '='; 3 bytes give 4 and none.
		final int codedLength = (pLength * 4 + 2) / 3;
		final char[] c = new char[(pLength + 2) / 3 * 4];

		final int end = pOffset + pLength;
		int s = pOffset;
		int d = 0;

		while (s < end) {

			// Start encoding 3 char block.
			int a = pArray[s++] & 0xff;
			int b, c2;

			if (s < end) {
				b = pArray[s++] & 0xff;
			} else
				b = 0;

			if (s < end) {
				c2 = pArray[s++] & 0xff;
			} else
				c2 = 0;

			// Encode 4 chars from 3 byte values.
			final int e = a >>> 2;
			final int f = ((a & 3) << 4) | (b >>> 4);
			final int g = ((b & 0xf) << 2) | (c2 >>> 6);
			final int h = c2 & 0x3f;

			// Write the 4 Chars.
			c[d++] = ALPHABET[e];
			c[d++] = ALPHABET[f];

			if (d < codedLength)
				c[d++] = ALPHABET[g];

			else
				c[d++] = '=';
			if (d < codedLength)
				c[d++] = ALPHABET[h];
			else
				c[d++] = '=';
		}

		return c;
	}
}
