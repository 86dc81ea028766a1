package com.solvidor.xiangmo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names from URLs, and the MD5 hex digest used for names and request signatures.
 */
public class FileNameUtil {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last path segment of a URL, query and fragment left out.
     */
    public static String getFileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
