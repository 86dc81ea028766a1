package com.solvidor.xiangmo.widget.photoview.log;

/**
 * Log wrapper with the usual verbose, debug, info, warning and error levels.
 */
@SuppressWarnings("unused")
public interface Logger {
    /**
     * Each level comes in a plain form and a form that also takes a Throwable.
     */
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
