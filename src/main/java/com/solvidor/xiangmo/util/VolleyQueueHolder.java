/*
 * Lazily builds one process-wide Volley request queue, with a size-limited disk cache in a cache
 * subfolder and a HurlStack-based network, and starts it before handing it out.
 */
package com.solvidor.xiangmo.util;

import com.solvidor.xiangmo.config.StorageUtils2;

import java.io.File;

public class VolleyQueueHolder {

	private static final int DISK_CACHE_BYTES = 200 * 1024 * 1024; // 硬盘缓存200M
	/**
	 * Marked volatile so the double-checked locking in getRequestQueue makes a fully built queue
	 * visible to other threads.
	 */
	private static volatile com.android.volley.RequestQueue requestQueue;

	/**
	 * The unsynchronized first check skips the lock once the queue exists; the second check inside
	 * the lock stops two racing threads from each creating a queue.
	 */
	public static com.android.volley.RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			synchronized (VolleyQueueHolder.class) {
				if (requestQueue == null) {
					requestQueue = createRequestQueue();
				}
			}
		}

		return requestQueue;
	}

	private static com.android.volley.RequestQueue createRequestQueue() {

		File cacheDir = StorageUtils2.getCacheSubFile("volley");
		com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack());
		com.android.volley.RequestQueue requestQueue = new com.android.volley.RequestQueue(new FileCache(cacheDir, DISK_CACHE_BYTES), network);
		// The queue is started here, so callers can add requests straight away without calling
		// start themselves.
		requestQueue.start();

		return requestQueue;
	}
}
