/*
 * Uploads queued local images one at a time as article images on its own thread, reporting each
 * step to a Handler. run starts at index 0. loadImage opens each file and hands it to the upload,
 * and the next image starts only from onDataChanged, onErrorHappened or a file that cannot be
 * opened, so uploads never overlap. Past the last image it sends MSG_FINISHED. running is set by
 * run and never cleared.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.solvidor.xiangmo.api.user.ArticleImageUpload;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.request.network.ResponseListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ImageLoader2 extends Thread implements ResponseListener {

	/**
	 * Message what codes. For all codes except MSG_FINISHED, arg1 carries the image index and obj
	 * carries the ImageModel.
	 */
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILURE = 2;
	public static final int MSG_PROGRESS = 3;
	public static final int MSG_FINISHED = 4;

	private Handler handler;
	private Context context;
	private ArrayList<ImageModel> images;
	private ImageModel currentImage;
	private ArticleImageUpload imageUpload;

	public ImageLoader2(Context cxt) {
		context = cxt;
		images = new ArrayList<ImageModel>();
		imageUpload = new ArticleImageUpload();
		imageUpload.setListener(this);
	}

	/**
	 * Accepts images only before run starts. Because running is not reset when the run finishes,
	 * later calls are ignored as well.
	 */
	public void addImage(ImageModel m) {
		if (!running)
			images.add(m);
	}

	public ArrayList<ImageModel> getImages() {
		return images;
	}

	private boolean running = false;

	public boolean isRunning() {
		return running;
	}

	private int index;

	@Override
	public void run() {
		running = true;
		index = 0;
		loadImage(index);
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	/**
	 * An empty list sends MSG_FINISHED at once, and the handler must be set before start because
	 * every path sends to it. A missing file is reported as MSG_FAILURE, and the next image starts
	 * right away.
	 */
	private void loadImage(int index) {
		if (index >= images.size()) {
			handler.sendEmptyMessage(MSG_FINISHED);
			return;
		}

		currentImage = images.get(index);
		Message m = new Message();
		m.arg1 = this.index;
		m.obj = currentImage;
		try {
			FileInputStream is = new FileInputStream(Uri.parse(currentImage.getUrl()).getPath());
			imageUpload.uploadArticleStream(is);
			// This only means the stream was handed to the upload; the upload's result arrives
			// later as MSG_PROGRESS or MSG_FAILURE.
			m.what = MSG_SUCCESS;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			m.what = MSG_FAILURE;
			handler.sendMessage(m);
			loadImage(++this.index);
			return;
		}
		handler.sendMessage(m);
	}

	@Override
	public void onDataChanged(Object data) {
		if (data instanceof ArticleImageUpload) {
			ArticleImageUpload upload = (ArticleImageUpload) data;
			// Replaces the local path with the server URL returned by the upload.
			currentImage.setUrl(upload.getImageUrl());
			Message m = new Message();
			m.what = MSG_PROGRESS;
			m.arg1 = index;
			m.obj = currentImage;
			handler.sendMessage(m);
			loadImage(++index);
		}
	}

	@Override
	public void onErrorHappened(int errCode, int subCode, String info) {
		// A failed upload is reported for its image, then the next image is sent.
		Message m = new Message();
		m.what = MSG_FAILURE;
		m.arg1 = index;
		m.obj = currentImage;
		handler.sendMessage(m);
		loadImage(++index);
	}
}
