/*
 * Supplies a Volley ImageLoader through a single getter method.
 */
package com.solvidor.xiangmo.callback;

import com.android.volley.toolbox.ImageLoader;

public interface ImageLoaderProvider {
	public ImageLoader getImageLoader();
}
