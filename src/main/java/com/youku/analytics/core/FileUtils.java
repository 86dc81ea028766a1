/*
 * Static helpers that save analytics text to disk and read it back. Whole-file writes either pass
 * the content through SdkUtils.encrypt with a fixed class key or write its raw bytes. appendText
 * adds to the end of a file and resets the file once it has grown past 200 MB. The two readers
 * load a whole file and optionally decrypt it with the same key. Every method catches IOException,
 * logs it through AnalyticsLog and signals failure by returning false or null rather than
 * throwing, so callers must check the result.
 */
package com.youku.analytics.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class FileUtils {
    /**
     * Passed to both SdkUtils.encrypt and SdkUtils.decrypt, which ties writeEncrypted and
     * readEncrypted to this one key.
     */
    private static String CIPHER_KEY = "YOUR_CIPHER_KEY_";

    /**
     * Replaces the file's contents, since the stream is opened without append. Returns true only
     * when write and flush both succeed, and returns false without opening the file if encryption
     * yields null.
     */
    public static boolean writeEncrypted(File file, String content) {
        boolean result = false;

        byte[] buffer = SdkUtils.encrypt(CIPHER_KEY, content);
        if (buffer != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(buffer);
                os.flush();
                result = true;
            } catch (IOException e) {
                AnalyticsLog.error("exception occured when writing file");
                AnalyticsLog.error("exception info:" + e.toString());
            } finally {
                if (os != null) {
                    try {
                        // A failing close is logged but does not change the result, which was
                        // already decided by the write and flush.
                        os.close();
                    } catch (IOException e) {
                        AnalyticsLog.error("exception occured when writing file");
                    }
                }
            }
        }
        return result;
    }

    public static boolean writePlain(File file, String content) {
        boolean result = false;

        // Encodes with the platform default charset, which is the same charset readAndClearEmpty
        // uses to turn the bytes back into a String.
        byte[] buffer = content.getBytes();
        if (buffer != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(buffer);
                os.flush();
                result = true;
            } catch (IOException e) {
                AnalyticsLog.error("exception occured when writing file");
                AnalyticsLog.error("exception info:" + e.toString());
            } finally {
              if (os != null) {
                try {
                  os.close();
                } catch (IOException e) {
                    AnalyticsLog.error("exception occured when writing file");
                }
              }
            }
        }
        return result;
    }

    /**
     * Appends content to the end of the file, creating the file first if it is absent. Returns
     * false if that creation fails, and true only when every chunk has been written and flushed.
     */
    public static boolean appendText(File file, String content) {
        boolean rtn = false;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AnalyticsLog.error(e.toString());
                return rtn;
            }
        }
        // 超过200MB时清空重建
        if (file.length() > 200 * 1024 * 1024) {
            file.delete();
            try {
                // If recreating the file fails here, the FileWriter below still opens it in append
                // mode, which creates the file.
                file.createNewFile();
            } catch (IOException e) {
                AnalyticsLog.error(e.toString());
            }
        }
        BufferedWriter writer = null;
        try {
            BufferedReader reader = new BufferedReader(new StringReader(content));
            writer = new BufferedWriter(new FileWriter(file, true));
            // Copies the string in 1024-char chunks, so a 2500-char string is written as chunks of
            // 1024, 1024 and 452.
            char[] buffer = new char[1024];
            int length = 0;
            while ((length = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, length);
            }
            writer.flush();
            writer.close();
            reader.close();
            rtn = true;
        } catch (IOException e) {
            AnalyticsLog.error(e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    AnalyticsLog.error(e.toString());
                }
            }
        }

        return rtn;
    }

    /**
     * Returns null when the file is missing, empty or unreadable, or when decryption yields null.
     * Otherwise it returns the decrypted bytes decoded with the default charset.
     */
    public static String readEncrypted(File file) {
        String result = null;

        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                // Sizes the buffer with available() and fills it with a single read call, so the
                // whole file is expected to arrive at once.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                // An empty file gives a zero-length buffer, so decryption is skipped and null is
                // returned.
                if (buffer != null && buffer.length > 0) {
                    buffer = SdkUtils.decrypt(buffer, CIPHER_KEY);
                    if (buffer != null) {
                        result = new String(buffer);
                    }
                }
            } catch (FileNotFoundException e) {
                AnalyticsLog.error("FileNotFoundException exception occured when reading file");
            } catch (IOException e) {
                AnalyticsLog.error("IOException exception occured when reading file");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AnalyticsLog.error("IOException exception occured when reading file");
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the file as plain text with the default charset. Returns null for a missing or
     * zero-length file, or when an IOException occurs.
     */
    public static String readAndClearEmpty(File file) {
        String result = null;

        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                if (buffer != null && buffer.length > 0) {
                    result = new String(buffer);
                    if (TextUtils.isEmpty(result)) {
                        file.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                AnalyticsLog.error("FileNotFoundException exception occured when reading file");
            } catch (IOException e) {
                AnalyticsLog.error("IOException exception occured when reading file");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AnalyticsLog.error("IOException exception occured when reading file");
                    }
                }
            }
        }

        return result;
    }

    /**
     * Empties an existing file by deleting and recreating it, creating its parent directories if
     * needed. A file that does not exist is left absent rather than created.
     */
    public static void recreateFile(File file) {
        if (file.exists()) {
            file.delete();
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                AnalyticsLog.error(e.toString());
                AnalyticsLog.error(file.getAbsolutePath() + " create fail!");
            }
        }
    }

    /**
     * Does nothing when the file is absent, and the result of delete is ignored.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
