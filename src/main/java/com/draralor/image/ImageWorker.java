package com.draralor.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.youku.player.log.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps in the background, using a memory and disk cache, and
 * displays them on an {@link ImageView}.
 */
public class ImageWorker {
    private static final String TAG = "ImageWorker";
    private static final int FADE_DURATION = 200;
    private boolean fadeInEnabled = true;
    private boolean exitTasksEarly = false;
    private ImageCache imageCache;
    private Bitmap loadingBitmap;
    protected Context context;
    private static ImageWorker instance;

    protected ItemProvider adapter;

	protected int imageWidth;
    protected int imageHeight;
    /**
     * Becomes true on the first setBottomCrop and is never reset here.
     */
    private boolean cropEnabled = false;
    /** Pixels cut from the bottom of the decoded bitmap when cropping is enabled. */
    protected int bottomCrop;

    public ImageWorker(Context context, int imageWidth, int imageHeight) {
        this.context = context;
        setImageSize(imageWidth, imageHeight);
    }

    public ImageWorker(Context context, int imageSize) {
        this.context = context;
        setImageSize(imageSize);
    }

    public ImageWorker(Context context) {
        this.context = context;
    }

    /**
     * Creates one ImageFetcher on the first call and keeps it in a static field. Later calls
     * return it and ignore their activity. That instance keeps the first activity as its context
     * and has fade-in on.
     */
    public static final ImageWorker getInstance(FragmentActivity activity) {
        if (null == instance) {
            int width = DeviceInfo.screenWidth;
            int height = DeviceInfo.screenHeight;
            // The thumb size is the shorter screen side, so 1080x1920 gives 1080 in either
            // orientation.
            int imageThumbSize = width > height ? height : width;
            instance = new ImageFetcher(activity, imageThumbSize);
            instance.setImageCache(ImageCache.getInstance(activity, "images"));
            instance.setFadeInEnabled(true);
        }
        return instance;
    }

    /**
     * The memory cache is keyed by String.valueOf(data), so null data uses the key "null". A hit
     * is shown at once with no fade. A miss starts a task unless this view already has one for
     * equal data.
     */
    public void loadImage(Object data, ImageView imageView) {
        Bitmap bitmap = null;

        if (imageCache != null) {
            bitmap = imageCache.get(String.valueOf(data));
        }

        if (bitmap != null) {
            // Bitmap found in memory cache
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapLoadTask task = new BitmapLoadTask(imageView);
            // The placeholder must be on the view before execute(). The task checks
            // getAttachedImageView() before each step and stops if the view does not point back to
            // it. With a null imageView that check never passes, so nothing is loaded.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
            if (imageView != null) {
                imageView.setImageDrawable(asyncDrawable);
            }

            task.execute(data);
        }
    }

    /**
     * On a memory hit the callback runs at once. Otherwise it runs from onBitmapLoaded, and the
     * bitmap may be null after a failure, cancellation or exitTasksEarly. It also gets null when
     * imageView is null and the cache misses.
     */
    public void loadImageWithListener(Object data, ImageView imageView, BitmapCallback callback) {
        Bitmap bitmap = null;

        if (imageCache != null) {
            bitmap = imageCache.get(String.valueOf(data));
        }

        if (bitmap != null) {
            // Bitmap found in memory cache
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }

            if (callback != null) {
                callback.onBitmapLoaded(bitmap, String.valueOf(data));
            }
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapLoadTask task = new BitmapLoadTask(imageView, callback);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
            if (imageView != null) {
                imageView.setImageDrawable(asyncDrawable);
            }
            task.execute(data);
        }
    }

    /**
     * The position goes to the adapter without a range check.
     */
    public void loadImageAt(int position, ImageView imageView) {
        if (adapter == null) {
            throw new NullPointerException("Data not set, must call setAdapter() first.");
        }
        loadImage(adapter.getItem(position), imageView);
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        this.loadingBitmap = bitmap;
    }

    public void setLoadingImageResource(int id) {
        this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), id);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setFadeInEnabled(boolean fadeIn) {
        this.fadeInEnabled = fadeIn;
    }

    /**
     * While true, tasks skip loading and report null to their listeners.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    /**
     * Cancels the view's pending task but leaves the placeholder on the view.
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    /**
     * Returns false only when the view's task already holds equal data, so a repeat request keeps
     * the running load. A task's data is set only once loadBitmapInBackground starts. Until then
     * it counts as different, and the task is cancelled and replaced.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a null view, a drawable that is not an AsyncDrawable, or a task that has
     * been garbage collected.
     */
    private static BitmapLoadTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * The actual AsyncTask that will asynchronously process the image.
     */
    private class BitmapLoadTask extends ImageAsyncTask {
        private final WeakReference<ImageView> imageViewReference;
        private Object data;
        private BitmapCallback listener;

        public BitmapLoadTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        public BitmapLoadTask(ImageView imageView, BitmapCallback callback) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.listener = callback;
        }

        /**
         * Tries the disk cache first, then processBitmap. Each step is skipped once the task is
         * cancelled, exitTasksEarly is set, or the view no longer points to this task. A result is
         * put into the cache. A null result removes the key's disk entry, unless the key is empty.
         */
        protected Bitmap loadBitmapInBackground(Object... params) {
            data = params[0];
            final String dataString = String.valueOf(data);
            Bitmap bitmap = null;
            if (imageCache != null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
                bitmap = imageCache.getFromDisk(dataString);
            }

            // If the bitmap was not found in the cache, then load the image
            // into memory
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
                final ImageView imageView = getAttachedImageView();
                bitmap = processBitmap(params[0], imageView);
            }

            if (imageCache != null) {
                if (bitmap != null) {
                    imageCache.put(dataString, bitmap);
                } else if (imageCache.getDiskCache() != null && !TextUtils.isEmpty(dataString)
                        && !isCancelled() && !exitTasksEarly && getAttachedImageView() != null) {
                    imageCache.getDiskCache().remove(CacheKeyGenerator.generateKey(dataString));
                }
            }

            return bitmap;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadBitmapInBackground(params);
        }

        /**
         * Once the image is processed, associates it to the imageView
         */
        @Override
        protected void onPostExecute(Object bitmapObj) {
            onBitmapLoaded((Bitmap) bitmapObj);
        }

        /**
         * The bitmap is shown only if the view still points to this task, so a reused view keeps
         * its newer request. The listener is called even when nothing is shown.
         */
        protected void onBitmapLoaded(Bitmap paramBitmap) {
            Bitmap bitmap = paramBitmap;
            if (isCancelled() || exitTasksEarly) {
                bitmap = null;
            }

            final ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                displayBitmap(imageView, bitmap);
            }

            if (listener != null) {
                listener.onBitmapLoaded(bitmap, String.valueOf(data));
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the
         * ImageView's task still points to this task as well. Returns null
         * otherwise.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }
    }

    /**
     * A custom Drawable that will be attached to the imageView while the work
     * is in progress. Contains a reference to the actual worker task, so that
     * it can be stopped if a new binding is required, and makes sure that only
     * the last started worker task can bind its result.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so this drawable does not keep a finished task alive. getBitmapWorkerTask() then
         * returns null.
         */
        private final WeakReference<BitmapLoadTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoadTask bitmapWorkerTask) {
            super(res, bitmap);
            taskReference = new WeakReference<BitmapLoadTask>(bitmapWorkerTask);
        }

        public BitmapLoadTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }

    /**
     * Called when the processing is complete and the final bitmap should be set
     * on the ImageView.
     */
    @SuppressLint("NewApi")
    private void displayBitmap(ImageView imageView, Bitmap bitmap) {
        if (fadeInEnabled) {
            Object tag = imageView.getTag();
            if (tag instanceof String && "no_animation".equals(String.valueOf(tag))) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Set background to loading bitmap
                final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                        new ColorDrawable(Color.TRANSPARENT),
                        new BitmapDrawable(context.getResources(), bitmap)
                });
                final WeakReference<TransitionDrawable> transitionDrawableRef = new WeakReference<TransitionDrawable>(td);
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), loadingBitmap);
                // setBackground exists from API 16; older versions only have
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    imageView.setBackground(bitmapDrawable);
                } else {
                    imageView.setBackgroundDrawable(bitmapDrawable);
                }

                if (transitionDrawableRef.get() != null) {
                    // Transition drawable with a transparent drawable and the
                    // final bitmap
                    imageView.setImageDrawable(transitionDrawableRef.get());
                    // Start transition
                    transitionDrawableRef.get().startTransition(FADE_DURATION);
                }
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setAdapter(ItemProvider adapter) {
        this.adapter = adapter;
    }

    public ItemProvider getAdapter() {
        return adapter;
    }

    /**
     * Supplies the items that ImageWorker loads by position.
     */
    public static abstract class ItemProvider {
        public abstract int getCount();

        public abstract Object getItem(int position);
    }

    /** Set the target image width and height. */
    public void setImageSize(int w, int h) {
        imageWidth = w;
        imageHeight = h;
    }

    /** Set the target image size (width and height will be the same). */
    public void setImageSize(int size) {
		setImageSize(size, size);
    }

	public void setBottomCrop(int bottomCrop) {
		this.cropEnabled = true;
		this.bottomCrop = bottomCrop;
	}

	private Bitmap decodeResourceForView(int resid, ImageView imageView) {
		Bitmap bitmap;
		if (!cropEnabled) {
			bitmap =
					imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0 ?
							decodeSampledBitmapFromResource(context.getResources(), resid, imageView.getWidth(), imageView.getHeight()) :
							decodeSampledBitmapFromResource(context.getResources(), resid, imageWidth, imageHeight);
		} else {
			Bitmap bitmap2;
			// The view's measured size is preferred; the configured size is used before layout.
			if (imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
				bitmap2 = decodeSampledBitmapFromResource(context.getResources(), resid, imageView.getWidth(), imageView.getHeight());
			} else {
				bitmap2 = decodeSampledBitmapFromResource(context.getResources(), resid, imageWidth, imageHeight);
			}
			// Needs a decoded bitmap taller than bottomCrop, otherwise createBitmap throws.
			// bottomCrop counts pixels of the sampled bitmap.
			bitmap =
					Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight() - bottomCrop, null, false);
		}
		return bitmap;
	}

	/**
	 * Decodes the bitmap for the given data.
	 *
	 * @param data   The data to load the bitmap, in this case, a regular resource id.
	 * @return The decoded bitmap.
	 */
	protected Bitmap processBitmap(Object data, ImageView imageView) {
		// data must be a resource id or its decimal string; anything else throws
		// NumberFormatException.
		return decodeResourceForView(Integer.parseInt(String.valueOf(data)), imageView);
	}

	/**
	 * Decode and sample down a bitmap from resources to the requested width and height.
	 *
	 * @param res A Resources object from which to load the bitmap
	 * @param resId The resource id of the image data
	 * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
	 *         that are equal to or greater than the requested width and height
	 */
	public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int width, int height) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, width, height);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decode and sample down a bitmap from a file to the requested width and height.
	 *
	 * @param filename The full path of the file to decode
	 * @param width The requested width of the resulting bitmap
	 * @param height The requested height of the resulting bitmap
	 * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
	 *         that are equal to or greater than the requested width and height
	 */
	public synchronized Bitmap decodeSampledBitmapFromFile(String filename, int width, int height) throws OutOfMemoryError {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, width, height);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			// synchronized, so one worker decodes one file at a time.
			bitmap = BitmapFactory.decodeFile(filename, options);
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
			// On OutOfMemoryError the caches are cleared and null is returned.
			getImageCache().clearCache();
			System.gc();
		}
		return bitmap;
	}

	/**
	 * Calculate an inSampleSize for use in a {@link android.graphics.BitmapFactory.Options} object when decoding
	 * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation does not
	 * ensure a power of 2 is returned for inSampleSize.
	 *
	 * @param options An options object with out* params already populated (run through a decode*
	 *            method with inJustDecodeBounds==true
	 * @param reqWidth The requested width of the resulting bitmap
	 * @param reqHeight The requested height of the resulting bitmap
	 * @return The value to be used for inSampleSize
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int
			reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// 1 means no downsampling; images within the target are decoded at full size.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// The ratio follows the shorter side; e.g. 4000x3000 to 400x300 gives round(3000 /
			// 300) = 10. reqWidth and reqHeight are divisors and must be positive.
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// An image with a strange aspect ratio, such as a panorama, may still
			// have too many pixels after the sampling above.
			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// e.g. a 4000x1000 panorama for 400x400 starts at round(2.5) = 3. Then 4,000,000 / 9
			// is 444,444, above the cap of 320,000, so the size rises to 4, which gives 250,000.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

}
