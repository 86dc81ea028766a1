/*
 * Loads player and download classes from a plugin APK that ships in the app's assets. initAsync
 * starts a background thread that copies the APK into the private "plugin" directory when the
 * stored copied version is not 5. It then builds one DexClassLoader over that file and puts new
 * delegate and player instances into PlayerHolder. That static loader is shared by refreshDelegate
 * and the create methods, and the create methods return null until it is set.
 */
package com.youku.player.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.draralor.logging.Logger;
import com.youku.download.DownloadManager;
import com.youku.player.base.PlayerDelegate;
import com.youku.player.ui.interfaces.BaseMediaPlayer;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginLoader {
	/**
	 * Holds 5 after a complete copy and -1 after a failed copy.
	 */
	private static final String VERSION_CODE_KEY = "youku_copied_version_code";
	private static final String PLUGIN_ADDED_KEY = "apk_plugin_added";
	/**
	 * Null until initAsync's thread or refreshDelegate assigns it.
	 */
	private static DexClassLoader dexClassLoader;
	private static final String TAG = PluginLoader.class.getSimpleName();

	public static String pluginSlotA;
	public static String pluginSlotB;

	// 若已拷贝的插件版本不是5，则先从assets拷贝插件apk再加载，否则直接加载
	@SuppressLint("NewApi")
	public static void initAsync(final Context context) {
		// PluginPrefs reads in the worker thread need this context, so it is set before the thread
		// starts.
		PluginPrefs.context = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On first run the stored value is -1, so the APK is copied first; a stored 5
				// skips the copy. If the copy fails, nothing is loaded and dexClassLoader stays
				// null.
				boolean copyPlugin = PluginPrefs.getInt(VERSION_CODE_KEY, -1) != 5 ? true : false;
				if (copyPlugin) {
					if (copyPluginApk(context)) {
						dexClassLoader = createClassLoader(context);
						loadDelegates();
					}
				} else {
					dexClassLoader = createClassLoader(context);
					loadDelegates();
				}
			}
		}).start();
	}

	@SuppressLint("NewApi")
	public static void refreshDelegate(Context context) {
		// With no loader yet, both instances are loaded; otherwise only the delegate is replaced,
		// and a failure keeps the previous one.
		if (dexClassLoader == null) {
			dexClassLoader = createClassLoader(context);
			loadDelegates();
		}else{
			try {
				Logger.debug(TAG, "refreshMediaplayerDelegate");
				PlayerHolder.mediaPlayerDelegate = (PlayerDelegate) dexClassLoader.loadClass("com.youku.player.base.MediaPlayerDelegate").newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	// 从assets拷贝插件apk
	@SuppressLint("NewApi")
    private static boolean copyPluginApk(Context context) {
		long s = System.currentTimeMillis();
		File pluginDir = context.getDir("plugin", Context.MODE_PRIVATE);
		final File pluginFile = new File(pluginDir, "PlayerUIApk.apk");
		// After this deletion pluginFile.length() reads 0, so the copy below runs whenever the
		// asset reports a nonzero available() count.
		if (pluginFile.exists()) {
			pluginFile.delete();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open("PlayerUIApk.apk");
			long thisLen = is.available();
			long existLen = pluginFile.length();
			if (existLen != thisLen) {
				fos = new FileOutputStream(pluginFile);
				byte[] buffer = new byte[4096];
				int readSize = 0;
				while ((readSize = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readSize);
				}
				fos.close();
				is.close();
				// Both keys are written only after the whole stream has been written to the file.
				PluginPrefs.putBoolean(PLUGIN_ADDED_KEY, true);
				PluginPrefs.putInt(VERSION_CODE_KEY, 5);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug(TAG, "dex error: " + e.toString());
			// Resetting the keys makes the next initAsync try the copy again.
			PluginPrefs.putBoolean(PLUGIN_ADDED_KEY, false);
			PluginPrefs.putInt(VERSION_CODE_KEY, -1);
			return false;
		} finally {
			// Closes the streams also when an exception skipped the closes in the try block.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("copy plugin time: " + (System.currentTimeMillis() - s));
		return true;
	}

	// 创建加载插件apk的DexClassLoader
	@SuppressLint("NewApi")
	private static DexClassLoader createClassLoader(Context context) {
		long s = System.currentTimeMillis();
		// DexClassLoader writes its optimized dex output here.
		File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		File pluginDir = context.getDir("plugin", Context.MODE_PRIVATE);
		File pluginFile = new File(pluginDir, "PlayerUIApk.apk");
		final ApplicationInfo applicationInfo = context.getApplicationInfo();
		String libPath = null;
		// nativeLibraryDir exists from API 9; older releases fall back to the fixed lib path under
		// the package's data directory.
		if (Build.VERSION.SDK_INT > 8) {
			libPath = applicationInfo.nativeLibraryDir;
		} else {
			libPath = "/data/data/" + applicationInfo.packageName + "/lib/";
		}
		Logger.debug(TAG, "nativeLibraryDir: " + libPath);
		System.out.println("get dexclassloader time: " + (System.currentTimeMillis() - s));
		// The app's class loader is the parent, so shared types such as PlayerDelegate resolve to
		// the host's classes and the casts in loadDelegates succeed.
		return new DexClassLoader(pluginFile.getAbsolutePath(), dexDir.getAbsolutePath(), libPath,
				context.getClassLoader());
	}

	// 加载代理类实例
	@SuppressLint("NewApi")
	private static void loadDelegates() {
		// Needs dexClassLoader to be set. Both classes are loaded before any assignment, so a
		// missing class leaves both PlayerHolder fields unchanged.
		try {
			Class<?> mediaPlayerDelegateClass = dexClassLoader
					.loadClass("com.youku.player.base.MediaPlayerDelegate");
			Class<?> baseMediaPlayerClass = dexClassLoader.loadClass("com.youku.player.BaseMediaPlayer");
			PlayerHolder.mediaPlayerDelegate = (PlayerDelegate) mediaPlayerDelegateClass.newInstance();
			PlayerHolder.baseMediaPlayer = (BaseMediaPlayer) baseMediaPlayerClass.newInstance();
			if (PlayerHolder.mediaPlayerDelegate == null) {
				Logger.error(TAG, "mediaPlayerDelegate == null");
			}
			if (PlayerHolder.baseMediaPlayer == null) {
				Logger.error(TAG, "baseMediaPlayer == null");
			}
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, e.toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public static BaseMediaPlayer createBaseMediaPlayer() {
		// Each call returns a new instance, separate from PlayerHolder.baseMediaPlayer.
		if(dexClassLoader != null){
			try {
				return (BaseMediaPlayer) dexClassLoader.loadClass("com.youku.player.BaseMediaPlayer").newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@SuppressLint("NewApi")
	public static DownloadManager createDownLoadDelegate() {
		// Returns null when the loader is missing or the class cannot be loaded or instantiated.
		if(dexClassLoader != null){
			try {
				return (DownloadManager) dexClassLoader.loadClass("com.youku.download.DownLoadDelegate").newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
