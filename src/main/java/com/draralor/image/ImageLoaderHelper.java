/*
 * Sets up the Universal Image Loader singleton. init(context) must run first. It builds a
 * configuration once, with 3 threads, FIFO order, an LRU memory cache, an unlimited disk cache in
 * the app cache directory and hash-code file names, and it takes its default options from the
 * shared options builder. getImageLoader then initializes the library singleton with that
 * configuration on its first call, and getConfig throws until init has run.
 */
package com.draralor.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Universal Image Loader
 */
public class ImageLoaderHelper {

	private static volatile ImageLoader imageLoader;
	private static ImageLoaderConfiguration config;
	private static DisplayImageOptions.Builder optionsBuilder;

	public final static ImageLoader getImageLoader() {
		if (imageLoader == null) {
			synchronized (ImageLoaderHelper.class) {
				// Double-checked locking: the volatile field is assigned only after init, so no
				// thread sees an uninitialized loader.
				if (imageLoader == null) {
					ImageLoader loader = ImageLoader.getInstance();
					loader.init(getConfig());
					imageLoader = loader;
				}
			}
		}
		return imageLoader;
	}

	public final static void init(Context context) {
		// Only the first call builds the configuration; later calls with other contexts change
		// nothing.
		if (config == null) {
			DisplayImageOptions options = getOptionsBuilder().build();
			// The memory cache is one eighth of the memory class in bytes; a 64 MB class gives 8
			// MB.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 1)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(1024 * 1024 * CacheKeyGenerator.getMemoryClass(context) / 8))
					.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(context)))
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.imageDownloader(new BaseImageDownloader(context))
					.defaultDisplayImageOptions(options);

			config = builder.build();
		}
	}

	public final static DisplayImageOptions.Builder getOptionsBuilder() {
		if (optionsBuilder == null) {
			synchronized (ImageLoaderHelper.class) {
				if (optionsBuilder == null) {
					optionsBuilder = new DisplayImageOptions.Builder();
					optionsBuilder.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
							.imageScaleType(ImageScaleType.EXACTLY);

				}
			}
		}
		return optionsBuilder;
	}

	public final static ImageLoaderConfiguration getConfig() {
		if (config == null) {
			throw new IllegalArgumentException("没有初始化 ImageLoaderConfiguration");
		}
		return config;
	}

	public final static void initImageLoader() {
		ImageLoaderConfiguration config = getConfig();

		// Uses the field directly, so getImageLoader must have run first.
		imageLoader.init(config);
	}

}
