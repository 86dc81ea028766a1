/*
 * Keeps one process-wide Logger, starting as a LoggerDefault, which setLogger replaces for every
 * later getLogger call.
 */
package com.solvidor.xiangmo.widget.photoview.log;

/**
 * Static library logger access
 */
@SuppressWarnings("unused")
public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}
