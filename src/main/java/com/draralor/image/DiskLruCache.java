/*
 * Keeps an access-ordered map from cache key to the path of a "cache_"-prefixed image file in one
 * directory, with running totals of entries and bytes. put and get register a key only if the file
 * at its derived path is non-empty, and put writes no bitmap data itself. After a new put,
 * trimToSize deletes least recently used files while the cache is over 128 entries or over the
 * byte limit. Methods that change the map lock on it, and that lock also guards the counters.
 */
package com.draralor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks cached image files in a directory, evicting the least recently used ones.
 */
public class DiskLruCache {

	private static final String TAG = "DiskLruCache";
	private static final String FILE_PREFIX = "cache_";

	private int entryCount = 0; // 总缓存文件数
	private int cacheSize = 0;  // 总缓存空间, in B
	private final int maxEntries = 128;
	private long maxSize = 1024 * 1024 * 10; // 默认10m

	private static final int MAX_EVICT_COUNT = 4;
	private static int INITIAL_CAPACITY = 10;
	private static float LOAD_FACTOR = 1.1f;

	private final File directory;
	private final Map<String, String> lruMap; // <src, path>

	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private int quality = 70;

	static {
		if (Build.VERSION.SDK_INT >= 9) {
			INITIAL_CAPACITY = 0;
			LOAD_FACTOR = 0.75f;
		}
	}

	private DiskLruCache(File directory, long maxSize) {
		// Access order true means get and put move a key to the end, so the iterator's first entry
		// is always the least recently used one, which trimToSize evicts.
		this.lruMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
		this.directory = directory;
		this.maxSize = maxSize;

	}

	public static DiskLruCache open(Context context, File directory, long maxSize) {
		if (!directory.exists()) directory.mkdir();
		if (directory.isDirectory() && directory.canWrite()) {
			// The limit is halved when free space does not exceed it; for example, asking for 50
			// MB with 30 MB usable gives a 25 MB limit.
			return CacheKeyGenerator.getUsableSpace(directory) > maxSize ?
					new DiskLruCache(directory, maxSize) :
					new DiskLruCache(directory, maxSize / 2);
		}
		// Null means the directory is still missing after mkdir or is not writable, so callers
		// must check before use.
		return null;
	}

	public void put(String key, Bitmap bitmap) {
		synchronized (lruMap) {
			// A key already tracked is left as is, so a repeated put neither counts bytes twice
			// nor evicts.
			if (lruMap.get(key) == null) {
				final String path = createFilePath(directory, key);
				addEntry(key, path);
				trimToSize();
			}
		}
	}

	private void addEntry(String key, String path) {
		// File.length is 0 for a missing file, so a missing or empty file removes the key instead
		// of registering it.
		long size = new File(path).length();
		if (size == 0) {
			lruMap.remove(key);
			entryCount = lruMap.size();
			return;
		}
		lruMap.put(key, path);
		entryCount = lruMap.size();
		cacheSize += size;
	}

	private void trimToSize() {
		int evictedCount = 0;
		// Each call evicts at most four files; with 140 entries one call leaves 136, and later
		// puts keep trimming.
		while (entryCount > maxEntries || cacheSize > maxSize) {
			Map.Entry<String, String> toEvict = lruMap.entrySet().iterator().next();
			File file = new File(toEvict.getValue());
			// The size is read before deletion because a deleted file reports length 0.
			long size = file.length();
			lruMap.remove(toEvict.getKey());
			file.delete();
			entryCount = lruMap.size();
			cacheSize -= size;
			evictedCount++;
			if (evictedCount >= MAX_EVICT_COUNT) return;
		}
	}

	public void remove(String key) {
		synchronized (lruMap) {
			String path = lruMap.get(key);
			if (path != null) {
				File file = new File(path);
				long size = file.length();
				// If the file is missing or cannot be deleted, the entry and both counters stay
				// unchanged.
				if (file.exists() && file.delete()) {
					lruMap.remove(key);
					entryCount = lruMap.size();
					cacheSize -= size;
				}
			}
		}
	}

	public Bitmap get(String key) {
		synchronized (lruMap) {
			try {
				String path = lruMap.get(key);
				if (path != null) return BitmapFactory.decodeFile(path);
				//disk cache
				path = createFilePath(directory, key);
				// A key not yet in the map is looked up at its derived path, which registers files
				// that are on disk but not tracked.
				if (!new File(path).exists()) return null;
				addEntry(key, path);
				return BitmapFactory.decodeFile(path);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Running out of memory while decoding wipes the map and all prefixed files before
				// returning null.
				clear();
				System.gc();
				return null;
			}
		}
	}

	public boolean containsKey(String key) {
		return lruMap.containsKey(key);
	}

	public void clear() {
		synchronized (lruMap) {
			lruMap.clear();
			entryCount = 0;
			cacheSize = 0;
			// Only files whose names start with "cache_" are deleted, so other files in the
			// directory survive.
			deleteFiles(directory);
		}
	}

	public static void clearCache(Context context, String uniqueName) {
		deleteFiles(getCacheDirectory(context, uniqueName));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles(sCacheFileFilter);
		if (files != null) {
			for (int i = 0, len = files.length; i < len; i++)
				files[i].delete();
		}
	}

	private static final FilenameFilter sCacheFileFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			return filename.startsWith(FILE_PREFIX);
		}
	};

	public static File getCacheDirectory(Context context, String uniqueName) {
		String cachePath;
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!CacheKeyGenerator.isExternalStorageRemovable()) && CacheKeyGenerator.getExternalCacheDir(context) != null) {
			cachePath = CacheKeyGenerator.getExternalCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public static String createFilePath(File directory, String key) {
		String filePath = null;
		try {
			// Asterisks are dropped and the key is URL-encoded, so the key "a b*" becomes the file
			// "cache_a+b" in the directory.
			filePath = directory.getAbsolutePath() + File.separator + FILE_PREFIX
					+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "createFilePath - " + e);
		}
		return filePath;
	}

	public String getFilePath(String key) {
		return createFilePath(directory, key);
	}

	/**
	 * @param compressFormat The format of the compressed image, default value{{@link Bitmap.CompressFormat#PNG}}
	 * @param quality        quality Hint to the compressor, default value {70} 0-100. 0 meaning compress for small size, 100 meaning compress for max quality.
	 */
	public void setCompressOptions(Bitmap.CompressFormat compressFormat, int quality) {
		this.compressFormat = compressFormat;
		this.quality = quality;
	}

}
