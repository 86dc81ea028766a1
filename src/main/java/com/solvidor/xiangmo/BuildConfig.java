package com.solvidor.xiangmo;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.solvidor.xiangmo";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 16;
	public static final String VERSION_NAME = "2.0.1";
	public static final boolean LOG_ENABLED = false;
}
