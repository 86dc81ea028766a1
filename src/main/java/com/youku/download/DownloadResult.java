/*
 * Outcome of one segment download: code 0 means success, 1 timeout, 2 I/O error, 3 forbidden, 4
 * cancelled, with the exception set for codes 1 and 2.
 */
package com.youku.download;

public class DownloadResult {

	private Exception exception;
	private int ret;

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getCode() {
		return ret;
	}

	public void setCode(int ret) {
		this.ret = ret;
	}

}
