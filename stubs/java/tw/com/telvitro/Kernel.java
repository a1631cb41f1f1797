/*
 * Replacement for the app maker's native decoding library ("kernel", a JNI library that cannot be
 * had). Image decoding is handed to ZXing core; the answer is the app's own "T#M#payload" string
 * (T = index into TelviTroConstants.BARCODE_KEYS as 0-9, A, B; M = 1 normal, 2 Structured Append
 * part "id:parity:index:count:size" + Base64 bytes). The maker's encrypted-code operations
 * (op 1 password decrypt, op 2 text encode) cannot be had: they answer "" as a wrong password
 * would. Never returns null.
 */
package tw.com.telvitro;

import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Kernel {

    /** The library's presence: {@code isLoaded} and {@code loaded} are one flag. */
    public static final boolean isLoaded = load();
    public static final boolean loaded = isLoaded;

    private static boolean load() {
        try {
            Class.forName("com.google.zxing.MultiFormatReader");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Same entry point as {@link #decode}. */
    public String a(byte[] data, int width, int height, int bitsPerPixel, int formats, int p6,
            int op, String s1, String s2) {
        return decode(data, width, height, bitsPerPixel, formats, p6, op, s1, s2);
    }

    public String decode(byte[] data, int width, int height, int bitsPerPixel, int formats,
            int p6, int op, String s1, String s2) {
        if (op != 0 || data == null || width <= 0 || height <= 0) {
            return "";
        }
        try {
            LuminanceSource source;
            if (bitsPerPixel == 32) {
                int[] pixels = new int[width * height];
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xFF000000 | (data[4 * i] & 0xFF) << 16
                            | (data[4 * i + 1] & 0xFF) << 8 | (data[4 * i + 2] & 0xFF);
                }
                source = new RGBLuminanceSource(width, height, pixels);
            } else {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
                        false);
            }
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
                    DecodeHintType.class);
            List<com.google.zxing.BarcodeFormat> list = formatsOf(formats);
            if (list.isEmpty()) {
                return "";
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source)), hints);
            return format(result);
        } catch (Throwable t) {
            return "";
        }
    }

    private static List<com.google.zxing.BarcodeFormat> formatsOf(int mask) {
        List<com.google.zxing.BarcodeFormat> list = new ArrayList<com.google.zxing.BarcodeFormat>();
        if ((mask & 1) != 0) list.add(com.google.zxing.BarcodeFormat.QR_CODE);
        if ((mask & 4) != 0) list.add(com.google.zxing.BarcodeFormat.DATA_MATRIX);
        if ((mask & 0x10) != 0) list.add(com.google.zxing.BarcodeFormat.CODE_128);
        if ((mask & 0x20) != 0) list.add(com.google.zxing.BarcodeFormat.CODE_39);
        if ((mask & 0x100) != 0) list.add(com.google.zxing.BarcodeFormat.EAN_13);
        if ((mask & 0x200) != 0) list.add(com.google.zxing.BarcodeFormat.EAN_8);
        if ((mask & 0x400) != 0) list.add(com.google.zxing.BarcodeFormat.UPC_E);
        if ((mask & 0x1000) != 0) list.add(com.google.zxing.BarcodeFormat.ITF);
        if ((mask & 0x20000) != 0) list.add(com.google.zxing.BarcodeFormat.UPC_A);
        return list;
    }

    private static String format(Result result) {
        char type;
        switch (result.getBarcodeFormat()) {
        case ITF: type = '0'; break;
        case QR_CODE: type = '1'; break;
        case DATA_MATRIX: type = '3'; break;
        case EAN_13: type = '4'; break;
        case EAN_8: type = '5'; break;
        case UPC_E: type = '6'; break;
        case CODE_39: type = '7'; break;
        case CODE_128: type = '8'; break;
        case UPC_A: type = '9'; break;
        default: return "";
        }
        Map<ResultMetadataType, Object> meta = result.getResultMetadata();
        if (meta == null || !meta.containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
            return type + "#1#" + result.getText();
        }
        // Structured Append part: the symbol's parity byte is the set's id; each part's parity is
        // the XOR of its bytes, so the XOR of all parts equals the id.
        int sequence = (Integer) meta.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
        int id = (Integer) meta.get(ResultMetadataType.STRUCTURED_APPEND_PARITY);
        byte[] bytes = bytesOf(result, meta);
        int parity = 0;
        for (byte b : bytes) {
            parity ^= b & 0xFF;
        }
        return type + "#2#" + id + ":" + parity + ":" + (sequence >> 4) + ":" + (sequence & 0x0F)
                + ":" + bytes.length + "#" + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    private static byte[] bytesOf(Result result, Map<ResultMetadataType, Object> meta) {
        List<byte[]> segments = (List<byte[]>) meta.get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments == null) {
            return result.getText().getBytes(Charset.forName("ISO-8859-1"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            out.write(segment, 0, segment.length);
        }
        return out.toByteArray();
    }
}
