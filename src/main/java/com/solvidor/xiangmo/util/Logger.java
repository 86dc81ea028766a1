package com.solvidor.xiangmo.util;

import android.util.Log;

import com.solvidor.xiangmo.BuildConfig;

/**
 * App logger over android.util.Log, tagged with the caller's simple class name. Debug-level calls
 * print only when BuildConfig.LOG_ENABLED is set; warnings and errors always print. The optional
 * boolean turns a single call off when false.
 */
public class Logger {

    private static String tag(Class<?> cls) {
        return cls == null ? "xiangmo" : cls.getSimpleName();
    }

    public static void log(Class<?> cls, String msg) {
        log(cls, msg, true);
    }

    public static void log(Class<?> cls, String msg, boolean enabled) {
        if (BuildConfig.LOG_ENABLED && enabled) {
            Log.d(tag(cls), String.valueOf(msg));
        }
    }

    public static void d(Class<?> cls, String msg) {
        log(cls, msg, true);
    }

    public static void debug(Class<?> cls, String msg) {
        log(cls, msg, true);
    }

    public static void debug(Class<?> cls, String msg, boolean enabled) {
        log(cls, msg, enabled);
    }

    public static void verbose(Class<?> cls, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            Log.v(tag(cls), String.valueOf(msg));
        }
    }

    public static void info(Class<?> cls, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            Log.i(tag(cls), String.valueOf(msg));
        }
    }

    public static void warn(Class<?> cls, String msg) {
        Log.w(tag(cls), String.valueOf(msg));
    }

    public static void error(Class<?> cls, String msg) {
        Log.e(tag(cls), String.valueOf(msg));
    }
}
