/*
 * Turns a password and text into an uppercase hex string of AES ciphertext, and turns that string
 * back into text. Both directions hash the password with SHA-256 and keep the first 16 bytes as a
 * 128-bit key, so decrypt recovers the text only with the password used to encrypt it. Text and
 * password go to bytes with the platform default charset in both directions, and the hex form uses
 * two characters per byte, high nibble first.
 */
package tw.com.telvitro.ui;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    public static String encrypt(String pwd, String inputText)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The digest is always 32 bytes and is cut to 16, so the key length is fixed whatever the
        // password's length.
        byte[] keyBytes = deriveKey(pwd.getBytes());
        byte[] encrBytes = encryptBytes(keyBytes, inputText.getBytes());
        return bytesToHex(encrBytes);
    }

    public static String decrypt(String pwd, String hashText)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = deriveKey(pwd.getBytes());
        // The hex must come from encrypt. A wrong password or altered text can surface as
        // BadPaddingException from doFinal rather than as wrong text.
        byte[] dencrBytes = hexToBytes(hashText);
        byte[] origBytes = decryptBytes(keyBytes, dencrBytes);
        return new String(origBytes);
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";

    private static String toHex(String txt) {
        return bytesToHex(txt.getBytes());
    }

    private static String hexToText(String hex) {
        return new String(hexToBytes(hex));
    }

    private static String bytesToHex(byte bytes[]) {
        // A null array yields an empty string rather than throwing.
        if (bytes == null)
            return "";
        StringBuffer buff = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++)
            appendHexByte(buff, bytes[i]);

        return buff.toString();
    }

    private static void appendHexByte(StringBuffer buff, byte bite) {
        // The shift binds tighter than the mask, so 0xf & (bite >> 4) takes the high nibble, and
        // the sign extension of a negative byte is masked away. Example: byte -1 (0xFF) appends
        // "F" then "F".
        buff.append("0123456789ABCDEF".charAt(0xf & bite >> 4)).append(
                "0123456789ABCDEF".charAt(0xf & bite));
    }

    private static byte[] hexToBytes(String hex) {
        // Each pair of characters becomes one byte, and with an odd length the final character is
        // ignored. byteValue wraps values above 127, so "FF" parses to 255 and is stored as -1. A
        // non-hex pair throws NumberFormatException.
        byte bytes[] = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();

        return bytes;
    }

    /**
     * The same password must give the same key on every call, or nothing stored can be read back:
     * a SHA1PRNG seeded with the password doesn't repeat where the platform's provider adds its
     * own seed (Android 7 on, Conscrypt), so the 128-bit key is taken from a digest.
     */
    private static byte[] deriveKey(byte pwd[]) throws NoSuchAlgorithmException {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(pwd), 16);
    }

    private static byte[] encryptBytes(byte rawKey[], byte content[])
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE. The bare "AES" transformation leaves mode and padding to
        // the provider's defaults.
        cipher.init(1, skeySpec);
        byte encrypted[] = cipher.doFinal(content);
        return encrypted;
    }

    private static byte[] decryptBytes(byte rawKey[], byte encrypted[])
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE, and the transformation string must match the one in
        // encryptBytes for the bytes to decrypt.
        cipher.init(2, skeySpec);
        byte decrypted[] = cipher.doFinal(encrypted);
        return decrypted;
    }
}
