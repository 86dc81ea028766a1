/*
 * Checks that DesCipher round-trips bytes: encrypt with a string key must change the input, and
 * decrypt, given the Base64 text of that output and the key's bytes, must return the input.
 */
package cn.com.welvinor.mapptracker.youtu.util;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void encryptThenDecryptOfTheBase64TextGivesTheSourceBack() throws Exception {
        byte[] source = "位置 31.23,121.47 at 2026-12-17".getBytes("UTF-8");
        String key = "k3y!8chr";

        byte[] encrypted = DesCipher.encrypt(source, key);
        assertFalse(java.util.Arrays.equals(source, encrypted));

        // decrypt takes Base64 text rather than raw bytes, so the ciphertext is encoded with
        // Base64.DEFAULT before it goes back in.
        byte[] decrypted = DesCipher.decrypt(Base64.encodeToString(encrypted, Base64.DEFAULT), key.getBytes());
        assertArrayEquals(source, decrypted);
    }
}
