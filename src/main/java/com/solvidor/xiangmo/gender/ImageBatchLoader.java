/*
 * Uploads a list of local images one at a time on its own thread and reports each step to a
 * Handler. Images are queued with addImage before start. run begins at index 0, and loadImage
 * opens the file and hands it to the topic upload. The next image starts only when onDataChanged
 * or onErrorHappened arrives, or at once if the file cannot be opened, so uploads never overlap.
 * When the index passes the end, running is cleared and MSG_FINISHED is sent.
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

public class ImageBatchLoader extends Thread implements ResponseListener {

	/**
	 * Message what codes. For all codes except MSG_FINISHED, arg1 holds the image index and obj
	 * holds the ImageModel.
	 */
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILURE = 2;
	public static final int MSG_PROGRESS = 3;
	public static final int MSG_FINISHED = 4;

	private Handler handler;
	private ImageModel currentImage;
	private Context context;
	private ArrayList<ImageModel> images;
	private ArticleImageUpload imageUpload;

	public ImageBatchLoader(Context cxt) {
		context = cxt;
		images = new ArrayList<ImageModel>();
		imageUpload = new ArticleImageUpload();
		imageUpload.setListener(this);
	}

	/**
	 * Index of the image being uploaded; it equals the list size once the run has finished.
	 */
	public int getCurrentIndex() {
		return index;
	}

	/**
	 * Ignored while a run is in progress, so the list cannot change under the index.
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
	 * The parameter shadows the field but is always passed the field's value. An empty list sends
	 * MSG_FINISHED straight away. setHandler must be called before start, since every path sends
	 * to the handler.
	 */
	private void loadImage(int index) {
		if (index >= images.size()) {
			running = false;
			handler.sendEmptyMessage(MSG_FINISHED);
			return;
		}

		currentImage = images.get(index);
		Message m = new Message();
		m.arg1 = this.index;
		m.obj = currentImage;
		try {
			FileInputStream is = new FileInputStream(Uri.parse(currentImage.getUrl()).getPath());
			imageUpload.uploadTopicStream(is);
			// MSG_SUCCESS means the file was handed to the upload, not that the upload finished;
			// MSG_PROGRESS or MSG_FAILURE follows from the callbacks.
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
			// The local URL is replaced by the uploaded one, so after a run the list holds server
			// URLs.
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
		Message m = new Message();
		m.arg1 = index;
		m.obj = currentImage;
		m.what = MSG_FAILURE;
		handler.sendMessage(m);
		loadImage(++index);
	}
}
