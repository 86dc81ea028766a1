package com.draralor.logging;

import android.util.Log;

/**
 * The flags are static and read on every call. setLoggingEnabled recomputes all of them from
 * logLevel.
 */
public class Logger {

    // Log level from 0 (off) to 5 (everything)
    public static int logLevel = 5;
    /**
     * These values are set once when Logger is initialised. With logLevel 5, info, warn and trace
     * start true. debug and error copy Config.loggingEnabled at that moment, and later changes to
     * it do not reach them.
     */
    public static boolean infoEnabled = (Logger.logLevel > 4);
    public static boolean debugEnabled = Config.loggingEnabled;
    public static boolean warnEnabled = (Logger.logLevel > 2);
    public static boolean traceEnabled = (Logger.logLevel > 1);
    public static boolean errorEnabled = Config.loggingEnabled;

    /**
     * Whether logging is enabled. If set to false all logging calls become NOP.
     */

    public static void setLoggingEnabled(boolean loggingEnabled) {
        // Only levels 0 and 5 are ever set here, so every flag ends up on or every flag off. The
        // thresholds are info >4, debug >3, warn >2, trace >1, error >0.
        logLevel = 0;
        if (loggingEnabled) {
            logLevel = 5;
        }
        infoEnabled = Logger.logLevel > 4;
        debugEnabled = Logger.logLevel > 3;
        warnEnabled = Logger.logLevel > 2;
        traceEnabled = Logger.logLevel > 1;
        errorEnabled = Logger.logLevel > 0;
    }

    /**
     * Send a VERBOSE log message.
     */
    public static void verbose(String tag, String msg) {
        // Verbose output is gated by debugEnabled; there is no separate verbose flag. A null
        // message is logged as an empty string.
        if (debugEnabled)
            Log.v(tag, msg == null ? "" : msg);
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        if (debugEnabled)
            Log.v(tag, msg == null ? "" : msg, tr);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like logged.
     */
    public static void verbose(String msg) {

        if (debugEnabled) {
            // Config.logTag stays null until Config.init has run.
            Log.v(Config.logTag, msg == null ? "" : msg);
        }
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void verbose(String msg, Throwable tr) {
        if (debugEnabled) {
            Log.v(Config.logTag, msg == null ? "" : msg, tr);
        }
    }

    /**
     * Send a DEBUG log message
     */
    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void debug(String tag, String msg, Throwable tr) {

        if (debugEnabled) {
            Log.d(tag, msg == null ? "" : msg, tr);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like logged.
     */
    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(Config.logTag, msg == null ? "" : msg);

        }
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void debug(String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(Config.logTag, msg == null ? "" : msg, tr);
        }
    }

    /**
     * Send an ERROR log message.
     */
    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg, tr);
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public static void error(String msg) {
        if (errorEnabled) {
            Log.e(Config.logTag, msg == null ? "" : msg);
        }
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void error(String msg, Throwable tr) {
        if (errorEnabled) {
            Log.e(Config.logTag, msg == null ? "" : msg, tr);
        }
    }
}
