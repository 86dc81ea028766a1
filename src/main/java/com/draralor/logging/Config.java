package com.draralor.logging;

import android.content.Context;

public class Config {

	/**
	 * application context to access the assets or resources
	 */
	public static Context appContext;
	/**
	 * 30 * 1000 = 30000 ms, which is 30 seconds.
	 */
	public static final int TIMEOUT_MS = 30 * 1000;
	/**
	 * The tag that log messages should be written with.
	 */
	public static String logTag;
	/**
	 * application name
	 */
	public static String appName;
	/**
	 * defaults to false
	 */
	public static boolean fileLoggingEnabled;
	/**
	 * cache version set through init
	 */
	public static int cacheVersion;
	/**
	 * defaults to null
	 */
	public static String logFileName = null;

	public static boolean reportEnabled = false;

	/**
	 * Logger reads this only once, when Logger is initialised. Later runtime changes go through
	 * Logger.setLoggingEnabled.
	 */
	public static boolean loggingEnabled = false;

	/**
	 * Initializes the configuration with the basic information
	 * 
	 * @param logTag
	 * @param appName
	 * @param appContext
	 */
	public static void init(String logTag, String appName, Context appContext) {
		Config.logTag = logTag;
		Config.appName = appName;
		Config.appContext = appContext;
	}

	/**
	 * Initializes the configuration with the basic information
	 * 
	 * @param cacheVer
	 * @param logTag
	 * @param appName
	 * @param appContext
	 */
	public static void init(int cacheVer, String logTag, String appName,
			Context appContext) {
		// The three shared fields are set first, then cacheVersion. The other overload leaves
		// cacheVersion unchanged.
		init(logTag, appName, appContext);
		Config.cacheVersion = cacheVer;
	}

	/**
	 * enable file logging using this api
	 * 
	 * @param fileLoggingEnabled
	 * @param logFileName
	 */
	public static void setFileLogging(Boolean fileLoggingEnabled,
			String logFileName) {
		// The Boolean is unboxed here, so passing null throws NullPointerException.
		Config.fileLoggingEnabled = fileLoggingEnabled;
		Config.logFileName = logFileName;
	}
}
