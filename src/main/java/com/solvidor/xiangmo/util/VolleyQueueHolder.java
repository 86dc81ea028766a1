package com.solvidor.xiangmo.util;

import com.solvidor.xiangmo.config.StorageUtils2;

import java.io.File;

/**
 * Builds its queue lazily, once per process.
 */
public class VolleyQueueHolder {

	/**
	 * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int.
	 */
	private static final int DISK_CACHE_BYTES = 200 * 1024 * 1024; // 硬盘缓存200M
	/**
	 * volatile is needed for the double-checked locking below, so other threads never see a partly
	 * built object.
	 */
	private static volatile com.c.a.m requestQueue;

	public static com.c.a.m getRequestQueue() {
		if (requestQueue == null) {
			synchronized (VolleyQueueHolder.class) {
				if (requestQueue == null) {
					requestQueue = createRequestQueue();
				}
			}
		}

		return requestQueue;
	}

	private static com.c.a.m createRequestQueue() {

		File cacheDir = StorageUtils2.getCacheSubFile("volley");
		com.c.a.a.c network = new com.c.a.a.c(new com.c.a.a.j());
		com.c.a.m requestQueue = new com.c.a.m(new FileCache(cacheDir, DISK_CACHE_BYTES), network);
		requestQueue.a();

		return requestQueue;
	}
}
