/*
 * Holds string result codes, each named after its own value, so CODE_NEG_998 holds "-998" and
 * CODE_200 holds "200".
 */
package com.youku.player.plugin;

public interface ResultCodes {

	final public static String CODE_NEG_998 = "-998";
	final public static String CODE_NEG_100 = "-100";
	final public static String CODE_NEG_106 = "-106";
	final public static String CODE_NEG_995 = "-995";
	final public static String CODE_NEG_996 = "-996";
	final public static String CODE_NEG_997 = "-997";
	final public static String CODE_400 = "400";
	final public static String CODE_200 = "200";
	final public static String CODE_NEG_112 = "-112";
}
