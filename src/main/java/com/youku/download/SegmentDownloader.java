/*
 * Fetches one DownloadSegment over HTTP into its file, resuming from the data already on disk, and
 * reports a result code that DownloadTask maps to listener calls.
 */
package com.youku.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 
 * A worker for downloading video file segments
 *
 */
public class SegmentDownloader {

	private HttpURLConnection con;

	/**
	 * Set by DownloadTask's ticker and checked after each read in download().
	 */
	private boolean cancelled = false;
	/**
	 * Starts at the file pointer where writing begins, so it counts bytes already on disk plus
	 * bytes written in this call.
	 */
	private long downloadedBytes;
	private long totalLength;
	private int bufferSize = 4096;
	private DownloadSegment info;
	private RandomAccessFile randomAccessFile;

	public SegmentDownloader(DownloadSegment info) {
		this.info = info;
	}

	/**
	 * 
	 * This method implementation resume a download
	 * 
	 * Default implement kill a connection if timeout
	 * 
	 */
	public DownloadResult download() {

		DownloadResult result = new DownloadResult();
		result.setCode(0);

		try {

			RandomAccessFile raf = new RandomAccessFile(info.getFilePath(), "rw");
			randomAccessFile = raf;

			// A file at least as long as the segment size counts as finished and returns code 0
			// without any request.
			if (raf.length() >= info.getSize()) {
				raf.close();
				return result; // Already downloaded completely
			}

			long start = 0;
			long fileLength = raf.length();

			// re-fetch the tail of a partial file
			if (fileLength > 6 * bufferSize) {
				// Only files longer than 24576 bytes resume, backing up 16384 bytes to rewrite the
				// tail: a 100000-byte file resumes at 83616; shorter files restart at 0.
				start = fileLength - 4 * bufferSize;
			}

			URL url = new URL(info.getUrl());
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("GET");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Range", "bytes=" + start + "-" + info.getSize());

			raf.seek(start);
			int responseCode = con.getResponseCode();
			// A full body (range ignored) is written from the beginning of the file.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				raf.seek(0);
			}
			if (responseCode == 403 || responseCode == 404) {
				// forbidden
				result.setCode(3);
				raf.close();
			} else {
				
				InputStream is = con.getInputStream();
				byte[] by = new byte[bufferSize];
				int len = -1;
				downloadedBytes = raf.getFilePointer();
				totalLength = info.getSize();

				while ((len = is.read(by, 0, bufferSize)) != -1) {

					// The check follows the read, so the chunk just read is dropped, not written,
					// when code 4 is set.
					if (cancelled) {
						// cancelled by user
						result.setCode(4);
						break;
					}

					raf.write(by, 0, len);
					downloadedBytes += len;

				}
				raf.close();
				is.close();
				con.disconnect();
			}

		} catch (SocketTimeoutException e) {

			try {
				randomAccessFile.close();
				con.disconnect();
			} catch (Exception exp) {
			}

			// Code 1 here; SocketTimeoutException is an IOException, so this catch must stay
			// before the general one, which sets code 2.
			result.setCode(1);
			result.setException(e);
		} catch (IOException e) {

			try {
				randomAccessFile.close();
				con.disconnect();
			} catch (Exception exp) {
			}

			result.setCode(2);
			result.setException(e);

		}

		return result;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getTotalLength() {
		return totalLength;
	}

}
