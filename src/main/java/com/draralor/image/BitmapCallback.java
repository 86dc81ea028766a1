package com.draralor.image;

import android.graphics.Bitmap;

/**
 * Callback for a loaded bitmap.
 */
public interface BitmapCallback {

    /**
     * The url comes with the bitmap so one callback can tell its requests apart.
     */
    public void onBitmapLoaded(Bitmap bitmap, String url);

}
