/*
 * Keeps the analytics SDK's local state in app-private storage: request header strings keyed by
 * URL in SharedPreferences, a per-day event counter in a small binary file, and a cache text file,
 * plus a read from a directory under the device storage root. Counter and cache file names carry
 * the process name, so each process of the app gets its own files. The counter lives in two static
 * fields; getEventCount loads them from disk once and saves on every call, and the synchronized
 * methods share the class lock.
 */
package com.youku.analytics.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class AgentStorage {
    private final static String HEADER_PREFIX = "analytics_agent_header_";
    private final static String CACHE_PREFIX = "analytics_agent_cache_";
    private final static String COUNTER_PREFIX = "counter_";

    public static void putHeader(Context c, String url, String requestHeader) {
        if (c != null) {
            c.getSharedPreferences(HEADER_PREFIX, 0).edit().putString(url, requestHeader).commit();
        }
    }

    /**
     * Returns the empty string both for a null Context and for a URL with no stored header.
     */
    public static String getHeader(Context c, String url) {
        if (c == null) {
            return "";
        }
        String ret = c.getSharedPreferences(HEADER_PREFIX, 0).getString(url, "");
        return ret;
    }

    /**
     * Process "com.app:push" of package "com.app" yields "counter_com.app.push"; the main process
     * (matched ignoring case) or an empty process name yields "counter_com.app".
     */
    public static String counterFileName(Context c) {
        String p = SdkUtils.getProcessName(c);
        if (!TextUtils.isEmpty(p) && !c.getPackageName().equalsIgnoreCase(p)) {
            return COUNTER_PREFIX + p.replace(':', '.');
        }
        return COUNTER_PREFIX + c.getPackageName();
    }

    /**
     * Running count and the local midnight of its day, in epoch milliseconds; a lastDayMillis of 0
     * means no day is known yet.
     */
    private static int eventCount = 0;
    static private long lastDayMillis = 0;
    static private long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Each call counts one event and persists it, so the returned value includes this event. The
     * file is read only while eventCount is 0. A missing file loads as -1, and because
     * lastDayMillis is still 0 the save starts a new day, so the first event returns 1.
     */
    public synchronized static int getEventCount(Context c) {
        if (eventCount == 0) {
            // read from count file
            eventCount = loadEventCount(c);
        }
        saveEventCount(c);
        return eventCount;
    }

    /**
     * Mode 0 opens the file as private and truncated, so it is rewritten whole; I/O failures are
     * only logged and never reach the caller.
     */
    private static void saveEventCount(Context c) {
        String fn = null;
        OutputStream outputStream = null;
        DataOutputStream output = null;
        try {
            fn = counterFileName(c);
            File file = c.getFileStreamPath(fn);
            outputStream = c.openFileOutput(fn, 0);
            if (outputStream != null) {
                output = new DataOutputStream(outputStream);
                // write to a file
                long currentTime = System.currentTimeMillis();
                // check if time is another day, if so reset event count to 0.
                if (lastDayMillis == 0 || currentTime - lastDayMillis > ONE_DAY_MILLIS || currentTime < lastDayMillis) {
                    // 当前日期的时分秒均为0.
                    Calendar currentDay = Calendar.getInstance(); //得到日历
                    currentDay.setTimeInMillis(currentTime); //把当前时间赋给日历
                    currentDay.set(Calendar.HOUR_OF_DAY, 0); // 将时间设置成00:00
                    currentDay.set(Calendar.MINUTE, 0); // 将分钟设置成00
                    currentDay.set(Calendar.SECOND, 0); // 将秒设置成00
                    currentDay.set(Calendar.MILLISECOND, 0); // 将毫秒设置成00
                    // A reset happens when no day is known, when more than 24 hours have passed
                    // since the stored midnight (a stored midnight of day D resets at any time
                    // after midnight of D+1), or when the clock is earlier than it. The new day is
                    // today's local midnight.
                    lastDayMillis = currentDay.getTimeInMillis();

                    AnalyticsLog.error("write day:" + lastDayMillis);
                    AnalyticsLog.error("write day:" + new Date(lastDayMillis));
                    eventCount = 0;
                }
                // Counted after any reset, so the first event of a day is saved as 1.
                eventCount++;
                // A long then an int; loadEventCount reads them in this order, so both layouts
                // must change together.
                output.writeLong(lastDayMillis);
                output.writeInt(eventCount);
                output.flush();
                output.close();
            }
        } catch (IOException e) {
            AnalyticsLog.error("IOException exception occured when calling saveEventNumberAndTime.");
        } finally {
            try {
                if (output != null)
                    output.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                AnalyticsLog.error("IOException exception occured when calling saveEventNumberAndTime.");
            }
        }
    }

    /**
     * Also restores lastDayMillis as a side effect. Returns -1 if the file does not exist and 0 if
     * opening or reading fails, including a file too short to hold both values.
     */
    protected static int loadEventCount(Context c) {
        int number = 0;
        FileInputStream fis = null;
        DataInputStream input = null;
        try {
            String fn = counterFileName(c);
            File f = c.getFileStreamPath(fn);
            if (!f.exists()) {
                AnalyticsLog.error("计数文件不存在，将在首次添加事件时创建.");
                return -1;
            } else {
                fis = c.openFileInput(fn);
                input = new DataInputStream(fis);
                lastDayMillis = input.readLong();
                number = input.readInt();
            }
        } catch (FileNotFoundException e) {
            AnalyticsLog.error("FileNotFoundException exception occured when calling getEventNumberAndTime异常信息为:" + e.toString());
        } catch (IOException e) {
            AnalyticsLog.error("IOException exception occured when calling getEventNumberAndTime.");
        } finally {
            try {
                if (input != null)
                    input.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                AnalyticsLog.error("IOException exception occured when calling getEventNumberAndTime.");
            }
        }
        return number;
    }

    /**
     * Same naming rule as counterFileName, with the cache prefix.
     */
    private static String cacheFileName(Context c) {
        String p = SdkUtils.getProcessName(c);
        if (!TextUtils.isEmpty(p) && !c.getPackageName().equalsIgnoreCase(p)) {
            return CACHE_PREFIX + p.replace(':', '.');
        }
        return CACHE_PREFIX + c.getPackageName();
    }

    synchronized public static String readCache(Context c) {
        String fn = cacheFileName(c);
        File file = c.getFileStreamPath(fn);
        AnalyticsLog.debug("本地缓存文件" + fn + "存放的路径：" + file.getAbsolutePath());
        return FileUtils.readEncrypted(file);
    }

    synchronized public static void clearCache(Context c) {
        String fn = cacheFileName(c);
        File f = c.getFileStreamPath(fn);
        c.deleteFile(fn);
    }

    /**
     * encrypt selects the encrypted writer or the plain writer. This method takes the same
     * class lock that readCache and clearCache hold.
     */
    synchronized public static boolean writeCache(Context c, String content, boolean encrypt) {
        String fn = cacheFileName(c);
        File file = c.getFileStreamPath(fn);
        AnalyticsLog.debug("写入本地缓存文件：" + file.getAbsolutePath());

        if (encrypt) {
            return FileUtils.writeEncrypted(file, content);
        } else {
            return FileUtils.writePlain(file, content);
        }
    }

    synchronized public static boolean appendCache(Context c, String content) {

        String fn = cacheFileName(c);
        File file = c.getFileStreamPath(fn);
        AnalyticsLog.debug("追加写入本地缓存文件：" + file.getAbsolutePath());

        return FileUtils.appendText(file, content);
    }

    /**
     * This and the other File overloads below pick the writer the same way but are not
     * synchronized, so they do not take the lock the Context-based methods share.
     */
    public static boolean writeCache(File cacheFile, String content, boolean encrypt) {
        if (encrypt) {
            return FileUtils.writeEncrypted(cacheFile, content);
        } else {
            return FileUtils.writePlain(cacheFile, content);
        }
    }

    public static boolean appendCache(File cacheFile, String content) {
        return FileUtils.appendText(cacheFile, content);
    }

  public static void deleteFile(File file) {
    FileUtils.deleteFile(file);
  }

  public static void clearFile(File file) {
    FileUtils.recreateFile(file);
  }

    /**
     * Reads storage root + getStorageDirName() + current process name + fn through
     * FileUtils.readAndClearEmpty, creating the directory first. An empty root, which the code
     * treats as missing permission, returns null.
     */
    public synchronized static String readSdCardFile(String fn) {
        String dir = SdkUtils.getStorageRoot();//注意同名文件问题
        String ret = null;
        if (TextUtils.isEmpty(dir)) { // get permission fail.
            AnalyticsLog.error("没有权限访问设备的存储位置.");
            ret = null;
        } else {
            dir += (SdkUtils.getStorageDirName() + SdkUtils.getProcessName(SdkUtils.getContext()));
            SdkUtils.ensureDirectory(dir);
            File caches = new File(dir, fn);
            AnalyticsLog.debug("sd卡下文件" + fn + "存放的路径：" + caches.getAbsolutePath());
            ret = FileUtils.readAndClearEmpty(caches);
        }
        return ret;
    }
}
