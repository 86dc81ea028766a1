package com.solvidor.xiangmo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageEncoder {

    /**
     * The bitmap as a JPEG (quality 90) in Base64 text, for upload in a form field.
     */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64Codec.encode(out.toByteArray());
    }
}
