package com.draralor.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageWorker extends ImageWorker2 {

    private static final String TAG = "ImageWorker";

	protected int imageWidth;
    protected int imageHeight;
    /**
     * Becomes true on the first setBottomCrop and is never reset here.
     */
    private boolean cropEnabled = false;
    /** Pixels cut from the bottom of the decoded bitmap when cropping is enabled. */
    protected int bottomCrop;

    public ImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context);
        setImageSize(imageWidth, imageHeight);
    }

    public ImageWorker(Context context, int imageSize) {
        super(context);
        setImageSize(imageSize);
    }

    public ImageWorker(Context context) {
        super(context);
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
    @Override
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
