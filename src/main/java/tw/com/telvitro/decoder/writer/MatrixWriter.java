/*
 * Encodes text as a QR code behind the Decoder interface. The four-argument encode passes no hints
 * to the five-argument one. That method turns the project's hint table into ZXing hints, runs
 * ZXing's QRCodeWriter and copies the resulting modules into the project's BitMatrix. Only QR_CODE
 * is accepted, and ZXing failures come out as DecodeException.
 */
package tw.com.telvitro.decoder.writer;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import tw.com.telvitro.decoder.BarcodeFormat;
import tw.com.telvitro.decoder.BinaryOption;
import tw.com.telvitro.decoder.DecodeException;
import tw.com.telvitro.decoder.Decoder;
import tw.com.telvitro.decoder.common.BitMatrix;

/**
 * Writes QR codes with ZXing's QRCodeWriter and copies the result into the project's BitMatrix.
 * Hint BinaryOption.OFF carries the character set, BinaryOption.ON the error correction level
 * (0 L, 1 M, 2 Q, 3 H).
 */
public final class MatrixWriter implements Decoder {

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
			throws DecodeException {
		return encode(contents, format, width, height, null);
	}

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
			Hashtable hints) throws DecodeException {
		if (format != BarcodeFormat.QR_CODE) {
			throw new DecodeException("Can only encode QR_CODE");
		}
		Map zxingHints = new HashMap();
		if (hints != null && hints.get(BinaryOption.OFF) != null) {
			zxingHints.put(EncodeHintType.CHARACTER_SET, hints.get(BinaryOption.OFF).toString());
		}
		if (hints != null && hints.get(BinaryOption.ON) != null) {
			// A level index outside 0 to 3, or a value that is not an Integer, throws here, before
			// the try, so it is not wrapped in DecodeException.
			zxingHints.put(EncodeHintType.ERROR_CORRECTION,
					ErrorCorrectionLevel.values()[((Integer) hints.get(BinaryOption.ON)).intValue()]);
		}
		com.google.zxing.common.BitMatrix m;
		try {
			m = new QRCodeWriter().encode(contents, com.google.zxing.BarcodeFormat.QR_CODE,
					width, height, zxingHints);
		} catch (WriterException e) {
			throw new DecodeException(e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new DecodeException(e.getMessage());
		}
		// The size comes from ZXing's matrix, not from the requested width and height, because
		// ZXing may return a different size.
		BitMatrix result = new BitMatrix(m.getWidth(), m.getHeight());
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// The new BitMatrix starts with every bit clear, so only the set modules need
				// copying.
				if (m.get(x, y)) {
					result.set(x, y);
				}
			}
		}
		return result;
	}
}
