/*
 * Derives an AES key from a passphrase, encrypts and decrypts UTF-8 text with it, and turns the
 * cipher bytes into Base64 text and back for storage. A caller makes the key with createKey, gives
 * that same key to encrypt and later to decrypt, and stores the bytes in between through
 * encodeToString and decodeString.
 */
package com.solvidor.xiangmo.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts (the saved password) with a key made from a passphrase.
 */
public class CryptoUtil {
    private static final String ALGORITHM = "AES";
    /**
     * PKCS5 padding fills the text to whole 16-byte blocks, so 5 bytes of text give 16 cipher
     * bytes and 16 bytes give 32.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * A 128-bit key: the first 16 bytes of the passphrase's SHA-256.
     */
    public static SecretKey createKey(String passphrase) throws Exception {
        // SHA-256 always yields 32 bytes, so copying the first 16 never runs short, whatever the
        // passphrase length.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, key.length);
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static byte[] encrypt(String text, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String decrypt(byte[] data, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(data), "UTF-8");
    }

    public static String encodeToString(byte[] data) {
        return Base64Codec.encode(data);
    }

    public static byte[] decodeString(String text) {
        return Base64Codec.decode(text);
    }
}
