package cn.com.welvinor.mapptracker.youtu.lib.codec.binary.core.internal.text;

import android.util.Base64;

/**
 * Base64 text form of binary data.
 */
public class ByteCodec {

    public static byte[] decode(String source) {
        return Base64.decode(source, Base64.DEFAULT);
    }
}
