/*
 * Checked exception for download failures, offering the four standard Exception constructors for a
 * message, a cause or both.
 */
package com.youku.download;

public class DownloadException extends Exception {

	private static final long serialVersionUID = -3898110882232589693L;

	public DownloadException() {
		super();
	}

	public DownloadException(String e) {
		super(e);
	}

	public DownloadException(Throwable t) {
		super(t);
	}

	public DownloadException(String e, Throwable t) {
		super(e, t);
	}

}
