package com.draralor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * Memory and disk cache for bitmaps.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    // Default memory cache size in bytes
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

    // Default disk cache size in bytes
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50MB

    // Compression settings when writing images to disk cache
	private static final int DEFAULT_COMPRESS_QUALITY = 70;
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    // Constants to easily toggle various caches
    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
    private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
    private static final boolean DEFAULT_CLEAR_DISK_ON_INIT = false;

    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;

    /**
     * Create a new ImageCache object using the specified parameters.
     *
     * @param context      The context to use
     * @param cacheParams  The cache parameters to use to initialize the cache
     */
    public ImageCache(Context context, CacheParams cacheParams) {
        init(context, cacheParams);
    }

    /**
     * Create a new ImageCache object using the default parameters.
     *
     * @param context        The context to use
     * @param uniqueName     A unique name that will be appended to the cache directory
     */
    public ImageCache(Context context, String uniqueName) {
        init(context, new CacheParams(uniqueName));
    }

    /**
     * Return an {@link ImageCache} instance. A {@link RetainFragment} is used to retain the
     * ImageCache object across configuration changes.
     *
     * @param tFragmentActivity The activity to use when adding the {@link RetainFragment}
     * @param uniqueName        A unique identifier appended to the cache directory
     * @return An existing retained ImageCache object or a new one if one did not exist
     */
    public static ImageCache getInstance(FragmentActivity tFragmentActivity, String uniqueName) {
		final CacheParams cacheParams = new CacheParams(uniqueName);
		int maxMemory = CacheKeyGenerator.getMemoryClass(tFragmentActivity); // x M
		// e.g. memory class 64 gives 1024 * 1024 * 64 / 8 = 8,388,608 bytes. A non-positive result
		// keeps the 5 MB default.
		int cacheSize = 1024 * 1024 * maxMemory / 8;  // 1/8
		if (cacheSize > 0) {
			cacheParams.maxMemorySize = cacheSize;
		}
        // cacheParams apply only when no retained instance exists; otherwise they are ignored.
        return getInstance(tFragmentActivity, cacheParams);
    }

    /**
     * Return an {@link com.draralor.image.ImageCache} instance. A {@link com.draralor.image.RetainFragment} is used to retain the
     * ImageCache object across configuration changes.
     *
     * @param tFragmentActivity The tFragmentActivity to use when adding the {@link com.draralor.image.RetainFragment}
     * @param cacheParams       The cache parameters to use if creating the ImageCache
     * @return An existing retained ImageCache object or a new one if one did not exist.
     */
    public static ImageCache getInstance(FragmentActivity tFragmentActivity, CacheParams cacheParams) {

        // Search for, or create an instance of the non-UI RetainFragment
        final RetainFragment mRetainFragment = RetainFragment.getInstance(tFragmentActivity.getSupportFragmentManager());

        // See if we already have an ImageCache stored in RetainFragment
        ImageCache imageCache = (ImageCache) mRetainFragment.getRetainedData();

        // No existing ImageCache, create one and store it in RetainFragment
        if (imageCache == null) {
            imageCache = new ImageCache(tFragmentActivity, cacheParams);
            // Stored in the retained fragment so configuration changes reuse the same caches.
            mRetainFragment.setRetainedData(imageCache);
        }
        return imageCache;
    }

    private void init(Context context, CacheParams cacheParams) {

        // Set up disk cache
        final File diskCacheDir = DiskLruCache.getCacheDirectory(context, cacheParams.uniqueName);
        if (cacheParams.diskCacheEnabled) {
            // open returns null for an unwritable directory. diskCache then stays null, and every
            // disk path checks for that.
            diskCache = DiskLruCache.open(context, diskCacheDir, cacheParams.maxDiskSize);
            if (diskCache != null) {
				diskCache.setCompressOptions(cacheParams.compressFormat, cacheParams.compressQuality);

                if (cacheParams.clearDiskOnInit) {
                    // Deletes only cache_ files in the directory.
                    diskCache.clear();
                }
            }
        }

        // Set up memory cache
        if (cacheParams.memoryCacheEnabled) {
            // maxMemorySize is measured in whatever unit sizeOf returns, which is getBitmapSize
            // here.
            memoryCache = new LruCache<String, Bitmap>(cacheParams.maxMemorySize) {

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return getSize(key, bitmap);
                }

                protected int getSize(String key, Bitmap bitmap) {
                    return CacheKeyGenerator.getBitmapSize(bitmap);
                }
            };
        }
    }

    /**
     * Adds a bitmap to both memory and disk cache.
     *
     * @param src    The image url to store
     * @param bitmap The bitmap to store
     */
    public void put(String src, Bitmap bitmap) {
        if (src != null && bitmap != null) {
	        // Both caches use the generated key, never the raw src.
	        String key = CacheKeyGenerator.generateKey(src);
            // Add to memory cache
            if (memoryCache != null && memoryCache.get(key) == null) {
                memoryCache.put(key, bitmap);
            }
            // Add to disk cache
            if (diskCache != null && !diskCache.containsKey(key)) {
                diskCache.put(key, bitmap);
            }
        }
    }

    /**
     * Get a bitmap from the memory cache.
     *
     * @param src name of Image resource
     * @return The cached bitmap or null if not found
     */
    public Bitmap get(String src) {
        Bitmap bitmap = null;
        if (memoryCache != null) {
	        // Checks memory only; getFromDisk reads the disk cache.
	        String key = CacheKeyGenerator.generateKey(src);
            bitmap = memoryCache.get(key);
        }
        return bitmap;
    }

	public Bitmap getFromDisk(String src) {
		Bitmap bitmap = null;
		if (diskCache != null) {
			String key = CacheKeyGenerator.generateKey(src);
			// The disk path decodes the file at full size, with no sampling.
			bitmap = diskCache.get(key);
		}
		return bitmap;
	}

    /**
	 * Clear the memory and disk cache associated with this ImageCache object.
     */
    public void clearCache() {
        if (diskCache != null) {
            diskCache.clear();
        }
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    public DiskLruCache getDiskCache() {
        return diskCache;
    }

    /**
     * A holder class that contains cache parameters.
     */
    public static class CacheParams {

        public String uniqueName; // A unique name that will be appended to the cache directory
	    public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	    public int compressQuality = DEFAULT_COMPRESS_QUALITY;

        public int maxMemorySize = DEFAULT_MEM_CACHE_SIZE;
        /**
         * 50 MB default. open halves it when free space is not larger.
         */
        public int maxDiskSize = DEFAULT_DISK_CACHE_SIZE;
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
        public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;

        /**
         * Whether to clear the disk cache when the ImageCache is instantiated
         */
        public boolean clearDiskOnInit = DEFAULT_CLEAR_DISK_ON_INIT;

        /**
         * @param uniqueName A unique name that will be appended to the cache directory
         */
        public CacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

}
