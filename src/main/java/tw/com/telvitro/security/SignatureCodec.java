/*
 * Holds five key fragments and two static helpers. buildKey joins the fragments in the order 2, 3,
 * 4, 1, 5 and appends "==". decodePayload Base64-decodes its input and XORs every byte except
 * index 8 with the byte at index 8. It then checks a one-byte XOR checksum stored at index 2 and
 * returns the bytes between the first ten and the last ten as a string, or null when the input is
 * empty or the checksum fails.
 */
package tw.com.telvitro.security;

import tw.com.telvitro.codec.Base64;

public final class SignatureCodec {
    /**
     * Mode values 0, 1 and 2, assigned in the static block; the fields are not final.
     */
    public static int MODE_NONE;
    public static int MODE_SHORT;
    public static int MODE_LONG;
    private static String keyPart1;
    private static String keyPart2;
    private static String keyPart3;
    private static String keyPart4;
    private static String keyPart5;

    static {
        MODE_NONE = 0;
        MODE_SHORT = 1;
        MODE_LONG = 2;
        keyPart1 = "lsRlIrbW1FVjxNYG8rMT1BbnFGfmxDYzFQQDNAUi9wYkUwb1QrPF1mMmxSbytLL0NSUEpwZ15dXmFJdjczYCtSRUV1TmA3PXNTNmFXUzMxU3xx";
        keyPart2 = "DAM8BgUDBQQEA0lNTUZNbkVKRmNvdWxvbUM9czRGRVVBQkVFS0dFVTxFSU1NRkdjT0dFVUFFbFRwaFFsNDw2ZTJyaXx9blAzQV1uancvclwwcU";
        keyPart3 = "V8XFF9VmdqXXF+d2VAVkhnV0lnMj1MS312c2VuYzAvTzYxbU5mUkNcVkhLa298Qkx3fUx1Z0N8NkFwTncxbTA3NUZMM1dCcG5+T3F2ay9tcTVh";
        keyPart4 = "VTRTPF10UzR+MX4rc09iczYwRV5QfGBwTU1nQjJvcy9IN3J0d3N8ZW1wMldWL3d1R11OR109aU83UF5PTmpXXH4vQCt+MXJiUFVnZ1VPZ088Vk";
        keyPart5 = "VX1MZ1IzL2tQcU9NfWpVMmgxTXQ9SVBvU2E2UC90TzA9VHZ1NEY9cTFTXGhXL2A2UX1JQkB2N3FHckxKQUxocD1zTUBFVUVGBA0MAwQNBgIBDQ";
    }

    public static String buildKey() {
        return SignatureCodec.keyPart2 + SignatureCodec.keyPart3 + SignatureCodec.keyPart4 + SignatureCodec.keyPart1 + SignatureCodec.keyPart5 + "==";
    }

    public static String decodePayload(String content) {
        String result;
        // content must not be null; an empty string returns null.
        if(content.length() <= 0) {
            result = null;
        }
        else {
            byte[] data = Base64.decodeToBytes(content);
            int readableBuffer = data.length;
            // The byte at index 8 is the mask; the decoded data must be at least 20 bytes long for
            // the copy below.
            byte b = data[8];
            for(int i = 0; i < readableBuffer; i += 1) {
                if(i != 8) {
                    data[i] ^= b;
                }
            }

            // The checksum is read after unmasking and must equal the XOR of all bytes except
            // those at indexes 8 and 2; for example, if those bytes are 0x01 and 0x03, the
            // checksum must be 0x02.
            int checksum = data[2];
            b = 0;
            for(int i = 0; i < readableBuffer; i += 1) {
                if(i != 8 && i != 2) {
                    b ^= data[i];
                }
            }

            if(b != checksum) {
                result = null;
            }
            else {
                // Drops 10 bytes at each end: 30 decoded bytes give a 10-byte string. new String
                // decodes with the platform's default charset.
                byte[] buf = new byte[readableBuffer - 20];
                System.arraycopy(data, 10, buf, 0, buf.length);
                result = new String(buf);
            }
        }

        return result;
    }
}
