/*
 * Static helpers read and write int and boolean values in one preferences file through a context
 * that must be set first; each write commits synchronously.
 */
package com.youku.player.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in loader's markers, kept in the private preferences file "youku_plugin".
 */
public class PluginPrefs {
	private static final String FILE_NAME = "youku_plugin";

	/**
	 * Set by PluginLoader.initAsync.
	 */
	static Context context;

	/**
	 * Throws NullPointerException if context is still unset, and looks the file up anew on every
	 * call.
	 */
	private static SharedPreferences prefs() {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
