/*
 * Encrypts and decrypts with DES in CBC mode and PKCS5 padding, using one fixed IV for both
 * directions. decrypt expects Base64 text and raw key bytes. encrypt takes a String key and
 * returns raw ciphertext, so callers must Base64-encode that output before passing it to decrypt.
 */
package cn.com.welvinor.mapptracker.youtu.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public final class DesCipher {

    /**
     * Shared by encrypt and decrypt; changing it makes previously produced ciphertext
     * undecryptable.
     */
    private static IvParameterSpec iv = new IvParameterSpec(new byte[] {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08});
    public DesCipher() {
    }

    /**
     * Description 根据键值进行des解密
     * @param source
     *            待解码并解密的字符串
     * @param key
     *            给定的键值
     * @return 解密后的byte数组
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     */
    public static byte[] decrypt(String source, byte[] key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Malformed Base64 makes the Android decoder throw IllegalArgumentException before any
        // cipher work.
        byte[] sourceBytes = Base64.decode(source, Base64.DEFAULT);
        SecretKeySpec desKey = new SecretKeySpec(key, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey, iv);

        // doFinal strips the PKCS5 padding and throws BadPaddingException when the trailing bytes
        // don't form valid padding.
        return cipher.doFinal(sourceBytes);
    }

    public static byte[] encrypt(byte[] source, String key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Uses the platform default charset, so the key bytes given to decrypt must match these.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec desKey = new SecretKeySpec(keyBytes, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);

        // Output grows to the next multiple of 8 bytes: 13 input bytes give 16, and 16 give 24.
        return cipher.doFinal(source);
    }

}
