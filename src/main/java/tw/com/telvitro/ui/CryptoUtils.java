package tw.com.telvitro.ui;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    public static String encrypt(String pwd, String inputText)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = deriveKey(pwd.getBytes());
        byte[] encrBytes = encryptBytes(keyBytes, inputText.getBytes());
        return bytesToHex(encrBytes);
    }

    public static String decrypt(String pwd, String hashText)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = deriveKey(pwd.getBytes());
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
        if (bytes == null)
            return "";
        StringBuffer buff = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++)
            appendHexByte(buff, bytes[i]);

        return buff.toString();
    }

    private static void appendHexByte(StringBuffer buff, byte bite) {
        buff.append("0123456789ABCDEF".charAt(0xf & bite >> 4)).append(
                "0123456789ABCDEF".charAt(0xf & bite));
    }

    private static byte[] hexToBytes(String hex) {
        byte bytes[] = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();

        return bytes;
    }

    private static byte[] deriveKey(byte pwd[]) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(pwd);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte raw[] = skey.getEncoded();
        return raw;
    }

    private static byte[] encryptBytes(byte rawKey[], byte content[])
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(1, skeySpec);
        byte encrypted[] = cipher.doFinal(content);
        return encrypted;
    }

    private static byte[] decryptBytes(byte rawKey[], byte encrypted[])
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(2, skeySpec);
        byte decrypted[] = cipher.doFinal(encrypted);
        return decrypted;
    }
}
