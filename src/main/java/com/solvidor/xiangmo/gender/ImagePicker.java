/*
 * Lets an Activity get an image from the camera or the gallery, optionally cropped.
 * showPickerDialog creates the output file URI and shows a menu, and the chosen item starts an
 * activity for result. The Activity passes those results to handleResult. With cropping on, a
 * camera or gallery result starts a crop instead of being returned, and the crop writes into
 * imageUri. decodeSampled loads a downsampled Bitmap from a file stream.
 */
package com.solvidor.xiangmo.gender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.config.StorageUtils2;
import com.solvidor.xiangmo.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePicker {

	/**
	 * Request codes given to startActivityForResult, which handleResult switches on.
	 */
	public static final int REQUEST_CAMERA = 51;
	public static final int REQUEST_PICK = 52;
	public static final int REQUEST_CROP = 53;
	public static final int REQUEST_GET_CONTENT = 54;
	private final Activity activity;
	/**
	 * Output file for the camera and the crop, recreated on each successful showPickerDialog call.
	 */
	private Uri imageUri;
	/**
	 * Set by showPickerDialog and cleared by startCrop, so at most one crop starts per dialog.
	 */
	private boolean cropEnabled;
	private ArrayList<String> menuItems = new ArrayList<String>();
	private final int outputWidth;
	private final int outputHeight;
	private final int aspectX;
	private final int aspectY;

	public ImagePicker(Activity activity, int outputWidth, int outputHeight, int aspectX, int aspectY) {
		this.activity = activity;
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
	}

	public ImagePicker(Activity activity) {
		// Defaults to an output width of 1080, with height and aspect values of 0.
		this(activity, 1080, 0, 0, 0);
	}

	public void showPickerDialog(boolean cropEnabled, boolean readyForProject, DialogInterface.OnCancelListener listener) {
		this.cropEnabled = cropEnabled;
		try {
			// If no image file can be created, a toast is shown and no dialog opens; imageUri
			// keeps its previous value.
			imageUri = Uri.fromFile(StorageUtils2.createImageFile());
		} catch (Exception e) {
			e.printStackTrace();
			BaseApplication.getInstance().toast(R.string.error_no_external_storage);
			return;
		}

		menuItems.clear();
		for (String item : activity.getResources().getStringArray(R.array.pick_picture_menu))
			menuItems.add(item);
		String[] its = new String[menuItems.size()];
		for (int i = 0; i < menuItems.size(); i++) {
			its[i] = menuItems.get(i);
		}
		new AlertDialog.Builder(activity).setOnCancelListener(listener).setItems(its, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int i) {
						// Items are matched by their text, so only entries equal to these two
						// literals start an action. Any other item closes the dialog and does
						// nothing.
						String text = menuItems.get(i);
						if (text.equals("拍照")) {
							startCamera(imageUri);
						} else if (text.equals("选择图片")) {
							startGalleryPick();
						}

					}
				})
				.show();
	}

	/**
	 * Returns the image URI. It returns null when the result is not RESULT_OK, when a crop was
	 * started instead, or for REQUEST_CROP and unknown codes. After a crop, the image is reached
	 * through getImageUri().
	 */
	public Uri handleResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(getClass(), "requestCode:" + requestCode + ",resultCode:" + resultCode + ",cache:" + imageUri);
		Uri result = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK: {
				if (!cropIfNeeded(REQUEST_PICK, data))
					result = data.getData();
			}
				break;
			case REQUEST_CAMERA: {
				// The camera wrote its picture to imageUri, so that URI is returned rather than
				// anything taken from data.
				if (!cropIfNeeded(REQUEST_CAMERA, data))
					result = imageUri;
			}
				break;
			case REQUEST_GET_CONTENT: {
				result = data.getData();
			}
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true when it launched a crop, which makes handleResult return null for now. The crop
	 * input is the picked URI for the gallery and the captured file for the camera.
	 */
	private boolean cropIfNeeded(int requestCode, Intent data) {
		if (cropEnabled) {
			{
				switch (requestCode) {
				case REQUEST_PICK: {
					startCrop(REQUEST_CROP, data.getData());
					return true;
				}
				case REQUEST_CAMERA: {
					startCrop(REQUEST_CROP, imageUri);
					return true;
				}
				}
			}
		}
		return false;
	}

	private void startCamera(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("orientation", 0);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void startGalleryPick() {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_PICK);
		activity.startActivityForResult(pickIntent, REQUEST_PICK);
	}

	/**
	 * The parameter is the crop input, while the output is always the field imageUri; for a camera
	 * photo both are the same file. cropEnabled is cleared first, so later results return directly
	 * until the next dialog sets it again.
	 */
	private void startCrop(int CropType, Uri imageUri) {
		cropEnabled = false;

		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(imageUri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", aspectX);
		cropIntent.putExtra("aspectY", aspectY);
		cropIntent.putExtra("outputX", outputWidth);
		cropIntent.putExtra("outputY", outputHeight);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("scaleUpIfNeeded", true);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
		// With return-data false, the cropped image goes to the output URI instead of being placed
		// in the result Intent.
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(cropIntent, CropType);
	}

	private void buildGetContentIntent(int requestCode, Uri imageUri2) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	public Uri getImageUri() {
		return imageUri;
	}

	/**
	 * 压缩图片
	 */
	public Bitmap decodeSampled(FileInputStream fis, int reqWidth, int reqHeight) throws IOException {
		// The first pass reads only the dimensions. The second pass decodes with the sample size
		// computed from them, and both passes read the same file descriptor.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);
		opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight, reqWidth, reqHeight);
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);
	}

	private int calculateSampleSize(int origWidth, int origHeight, int reqWidth, int reqHeight) {
		// The integer division happens before Math.floor, and the smaller ratio is kept; e.g.
		// 4000x3000 with a 1000x1000 request gives 4 and 3, so 3. A zero reqWidth or reqHeight
		// throws ArithmeticException. A result of 0 (image smaller than requested) is treated as 1
		// by BitmapFactory.
		int sampleWidth = (int) Math.floor(origWidth / reqWidth);
		int sampleHeight = (int) Math.floor(origHeight / reqHeight);
		return sampleWidth >= sampleHeight ? sampleHeight : sampleWidth;
	}
}
