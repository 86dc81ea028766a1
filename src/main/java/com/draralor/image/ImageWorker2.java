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
public abstract class ImageWorker2 {
    private static final String TAG = "ImageWorker";
    private static final int FADE_DURATION = 200;
    private boolean fadeInEnabled = true;
    private boolean exitTasksEarly = false;
    private ImageCache imageCache;
    private Bitmap loadingBitmap;
    protected Context context;
    private static ImageWorker instance;

    protected ItemProvider adapter;

    protected ImageWorker2(Context context) {
        this.context = context;
    }

    /**
     * Creates one ImageFetcher on the first call and keeps it in a static field. Later calls
     * return it and ignore their activity. That instance keeps the first activity as its context
     * and has fade-in on.
     */
    public static final ImageWorker getInstance(FragmentActivity paramActivity) {
        if (null == instance) {
            int width = DeviceInfo.screenWidth;
            int height = DeviceInfo.screenHeight;
            // The thumb size is the shorter screen side, so 1080x1920 gives 1080 in either
            // orientation.
            int imageThumbSize = width > height ? height : width;
            instance = new ImageFetcher(paramActivity, imageThumbSize);
            instance.setImageCache(ImageCache.getInstance(paramActivity, "images"));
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
    public void loadImageWithListener(Object data, ImageView imageView, BitmapCallback paramBitmapCallback) {
        Bitmap bitmap = null;

        if (imageCache != null) {
            bitmap = imageCache.get(String.valueOf(data));
        }

        if (bitmap != null) {
            // Bitmap found in memory cache
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }

            if (paramBitmapCallback != null) {
                paramBitmapCallback.onBitmapLoaded(bitmap, String.valueOf(data));
            }
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapLoadTask task = new BitmapLoadTask(imageView, paramBitmapCallback);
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

    public void setImageCache(ImageCache cacheCallback) {
        this.imageCache = cacheCallback;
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

    protected abstract Bitmap processBitmap(Object data, ImageView imageView);

    /**
     * Cancels the view's pending task but leaves the placeholder on the view.
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            final Object bitmapData = bitmapWorkerTask.data;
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

        public BitmapLoadTask(ImageView paramImageView, BitmapCallback paramBitmapCallback) {
            imageViewReference = new WeakReference<ImageView>(paramImageView);
            this.listener = paramBitmapCallback;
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
        protected Object doInBackground2(Object... params) {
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
}
