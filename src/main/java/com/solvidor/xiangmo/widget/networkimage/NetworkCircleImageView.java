/*
 * Circular image view that fetches its picture from a URL through a Volley ImageLoader obtained
 * from an ImageLoaderProvider. setImageUrl stores the URL and loader and tries to load, but a load
 * only starts once the view has a size or wraps its content in both directions, so onLayout tries
 * again on each layout pass. A request for the same URL already held is not reissued, a request
 * for a different URL is cancelled and the placeholder shown, and detaching from the window drops
 * the request and the image unless that has been turned off.
 */
package com.solvidor.xiangmo.widget.networkimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.callback.ImageLoaderProvider;
import com.solvidor.xiangmo.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

public class NetworkCircleImageView extends CircleImageView {
	private ImageLoaderProvider imageLoader;
	/**
	 * Both the placeholder and the error drawable start as the same pending background until their
	 * setters replace them.
	 */
	int defaultImageResId;
	int errorImageResId;
	
	private String imageUrl;
	// whether detaching from the window drops the request and the image
	private boolean clearOnDetach = true;
	
	/**
	 * The request currently in flight or completed for this view; null when nothing has been
	 * requested.
	 */
	private ImageContainer imageRequest;
	
	public NetworkCircleImageView(Context context) {
		this(context, (AttributeSet)null);
	}

	public NetworkCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}
	
	private void initDefaults(){
		defaultImageResId = R.drawable.bg_image_pending;
		errorImageResId = R.drawable.bg_image_pending;
	}
	
	public void setImageUrl(String url, ImageLoaderProvider imageLoader) {
		Logger.log(getClass(), "setImageUrl:" + url, true);
		this.imageLoader = imageLoader;
		this.imageUrl = url;
		// Not a layout pass, so a view that has not been measured yet just keeps the URL and loads
		// from onLayout.
		loadImage(false);
	}
	
	public void setDefaultImageResId(int defaultImage){
		defaultImageResId = defaultImage;
	}
	
	public void setDetachedFromWindowFlag(boolean clearOnDetach) {
		this.clearOnDetach = clearOnDetach;
	}

	public void setErrorImageResId(int errorImage){
		errorImageResId = errorImage;
	}
	
	private void loadImage(final boolean isInLayoutPass){
		int width = getWidth();
		int height = getHeight();
		
		boolean wrapWidth = false, wrapHeight = false;
		// Layout params may be null before the view is attached to a parent, in which case neither
		// dimension counts as wrap-content.
		if(getLayoutParams() != null){
			wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// 尺寸未知且不是宽高都自适应时，暂不加载
		if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
			return;
		}
		
		// A null or empty URL cancels any pending request and shows the placeholder instead of
		// calling the loader.
		if(TextUtils.isEmpty(imageUrl)){
			if(imageRequest != null){
				imageRequest.cancelRequest();
				imageRequest = null;
			}
			showDefaultImage();
			return;
		}
		
		// If the current request's getRequestUrl() equals the URL, nothing is reissued, so repeated layout
		// passes do not start duplicate loads.
		if(imageRequest != null && imageRequest.getRequestUrl() != null){
			if(imageRequest.getRequestUrl().equals(imageUrl)){
				return;
			}else{
				 imageRequest.cancelRequest();
				// The old request is cancelled and the placeholder shown so the previous URL's
				// image does not stay visible while the new one loads.
				showDefaultImage();
			}
		}
		// imageLoader must already be set by setImageUrl; width and height are passed to
		// ImageLoader.get as the maximum size of the decoded bitmap.
		imageRequest = imageLoader.getImageLoader().get(imageUrl, new ImageResponseListener(this, isInLayoutPass), width, height);
	}

	private void showDefaultImage() {
		// A resource id of 0 means no placeholder, so the view is cleared instead.
		if (defaultImageResId != 0) {
			setImageResource(defaultImageResId);
		} else {
			setImageBitmap(null);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each layout pass retries the load, which is how a URL set before measurement finally
		// gets requested.
		loadImage(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unless setDetachedFromWindowFlag(false) was called, detaching clears the request and the
		// image. After reattaching, imageRequest is null, so the next layout issues a fresh request.
		if (clearOnDetach && imageRequest != null) {
			imageRequest.cancelRequest();
			setImageBitmap(null);
			imageRequest = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws after any change of drawable state so the image reflects the new state.
		invalidate();
	}
}
