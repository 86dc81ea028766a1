/*
 * Downloads an image from its URL into the disk cache's file for that URL and decodes it scaled to
 * the target view. ImageWorker's load task calls processBitmap, which goes through decodeBitmap to
 * downloadBitmap. The file is registered in DiskLruCache only later, when ImageCache.put runs. The
 * network check at construction only logs.
 */
package com.draralor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络加载图片.
 */
public class ImageFetcher extends ImageWorker {

	private static final String TAG2 = "ImageFetcher";
	public static final String HTTP_SCHEME = "http";

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
		init(context);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
		init(context);
	}

	public ImageFetcher(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		checkConnection(context);
	}

	private void checkConnection(Context context) {
		final ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
			Log.e(TAG2, "checkConnection - no connection found");
	}

	private Bitmap decodeBitmap(String src, ImageView imageView) {
		File file = downloadBitmap(context, src);
		try {
			if (file != null) {
				// The view's laid-out size is used when both sides are positive; a null or
				// unmeasured view falls back to imageWidth and imageHeight.
				return imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0 ?
						decodeSampledBitmapFromFile(file.toString(), imageView.getWidth(), imageView.getHeight()) :
						decodeSampledBitmapFromFile(file.toString(), imageWidth, imageHeight);
			}
		} catch (OutOfMemoryError e) {
			// Requires an image cache to be set; running out of memory clears both caches and
			// returns null.
			getImageCache().clearCache();
			System.gc();
		}
		return null;
	}

	@Override
	protected Bitmap processBitmap(Object data, ImageView imageView) {
		return decodeBitmap(String.valueOf(data), imageView);
	}

	/**
	 * Download a bitmap from a URL and write the content to its disk cache file.
	 */
	public File downloadBitmap(Context context, String urlString) {
		File file = null;
		DiskLruCache diskCache = getImageCache().getDiskCache();
		// Without a disk cache nothing is downloaded and null is returned.
		if (diskCache == null) return null;

		String key = CacheKeyGenerator.generateKey(urlString);
		file = new File(diskCache.getFilePath(key));
		Log.d(TAG2, "downloadBitmap - downloading - " + urlString);

		CacheKeyGenerator.prepareHttpConnection();
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;

		try {
			urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
			final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
			out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
			int b = -1;
			// Bytes are copied one at a time; the 8 KB buffers on both streams keep each read and
			// write cheap.
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			// The finally block closes and flushes the output before the caller receives the file.
			return file;
		} catch (final IOException e) {
			// Any IOException yields null; a partly written cache file is removed.
			if (out != null) file.delete();
			return null;
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					Log.e(TAG2, "Error in downloadBitmap - " + e);
				}
			}
		}
	}
}
