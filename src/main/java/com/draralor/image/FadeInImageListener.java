/*
 * Fades an ImageView in over 200 ms the first time a given uri is shown, recording shown uris in
 * one static synchronized list shared by every instance.
 */
package com.draralor.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends SimpleImageLoadingListener {

	public static List<String> displayedUrls = Collections.synchronizedList(new LinkedList<>());

	/** Fades the image in the first time a given uri is shown. */
	public void animateOnFirstDisplay(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// A non-null image requires the view to be an ImageView, otherwise the cast throws.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 200);
				displayedUrls.add(imageUri);
			}
		}
	}
}
