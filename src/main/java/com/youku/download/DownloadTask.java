/*
 * Downloads the segments of a SegmentedDownloadRecord one after another on the AsyncTask
 * background thread, while a Handler ticker on the UI thread samples progress each second.
 * doInBackground sets currentIndex and runs each SegmentDownloader in turn; the ticker reads that
 * index and the worker's byte count, and onPostExecute turns the final result code into one
 * listener callback. setListener must be called before execute, because onPreExecute calls
 * listener.onStart.
 */
package com.youku.download;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Downloads the segments of a video one after another
 *
 */
public class DownloadTask extends android.os.AsyncTask<Void, Double, DownloadResult> {

	private List<SegmentDownloader> workers;
	private int currentIndex = 0;
	private String title;
	private long totalBytes;
	private long[] offsets;
	private long lastBytes;
	private long lastTime;
	private Handler handler;
	private Runnable ticker;
	private DownloadStateListener listener;
	private boolean stopped = false;
	private SegmentedDownloadRecord info;

	/**
	 * 
	 * Download task use segments of video file
	 * 
	 * @param info
	 */
	public DownloadTask(SegmentedDownloadRecord info) {

		this.info = info;

		workers = new ArrayList<SegmentDownloader>();

		// Prefix sums of segment sizes: sizes 100 and 200 give offsets {0, 100, 300}, so
		// offsets[i] is the bytes before segment i and totalBytes ends at 300.
		offsets = new long[this.info.getSegments().size() + 1];
		offsets[0] = 0;

		for (int i = 0; i < this.info.getSegments().size(); i++) {
			workers.add(new SegmentDownloader(this.info.getSegments().get(i)));
			this.totalBytes += this.info.getSegments().get(i).getSize();
			offsets[i + 1] = offsets[i] + this.info.getSegments().get(i).getSize();
		}

		title = this.info.getTitle();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		handler = new Handler();
		ticker = new Runnable() {

			// Reports progress and speed once a second
			@Override
			public void run() {

				// Cancellation reaches the workers only here, by flagging each one; the running
				// SegmentDownloader checks its flag after its next read.
				if (stopped) { // User operation to stop the task

					for (SegmentDownloader downloader : workers) {
						try{
							downloader.setCancelled(true);
						}catch (Exception e) {
						}
					}

				}

				long offset = offsets[currentIndex];
				long totalCompletedBytes = workers.get(currentIndex).getDownloadedBytes() + offset;

				// The first tick only seeds lastBytes and lastTime, so progress is first published
				// on the second tick.
				if (totalCompletedBytes > 0 && lastBytes > 0 && lastTime > 0) {

					info.setTotalBytes(totalCompletedBytes);
					double bytesIncre = (double) (totalCompletedBytes - lastBytes) / 1024.0;
					double timeGap = (double) (System.currentTimeMillis() - lastTime) / 1000.0;
					if (timeGap > 0) {
						// Values are fraction done, KB per second and completed bytes: 150 of 300
						// bytes with 2048 new bytes over 1 s gives 0.5 and 2.0.
						DownloadTask.this.publishProgress(new Double[] { (double) totalCompletedBytes / totalBytes, bytesIncre / timeGap, (double) totalCompletedBytes });
					}

				}

				lastBytes = totalCompletedBytes;
				lastTime = System.currentTimeMillis();

				handler.postDelayed(ticker, 1000);

			}
		};

		handler.postDelayed(ticker, 1000);

		listener.onStart(title);

	}

	@Override
	protected DownloadResult doInBackground(Void... params) {

		DownloadResult result = new DownloadResult();

		for (int i = 0; i < workers.size(); i++) {

			currentIndex = i;
			result = workers.get(i).download();
			// Any nonzero code stops the loop; with no segments the fresh result keeps code 0 and
			// the task reports finish.
			if (result.getCode() > 0) {
				break;
			}

		}

		return result;
	}

	@Override
	protected void onPostExecute(DownloadResult result) {

		super.onPostExecute(result);

		handler.removeCallbacks(ticker);
		ticker = null;
		handler = null;

		int code = result.getCode();
		// 1=timeout, 2=error, 3=forbidden, 4=cancelled
		if (code == 1) {
			listener.onTimeout(title);
		} else if (code == 2) {
			listener.onError(title, -1, result.getException());
		} else if (code == 3) {
			listener.onForbidden(title);
		} else if (code == 4) {
			listener.onCancel(title);
		} else if (code == 0) {
			listener.onFinish(title);
		}

	}

	@Override
	protected void onProgressUpdate(Double[] values) {

		super.onProgressUpdate(values);
		Double progress = values[0];
		// Zero progress is dropped, and the third value, completed bytes, is not passed on to the
		// listener.
		if (progress != null && progress > 0) {
			Log.e("dservice", currentIndex + ":" + values[0]);
			listener.onProgress(title, values[0], values[1]);
		}

	}

	public void setListener(DownloadStateListener listener) {
		this.listener = listener;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

}
