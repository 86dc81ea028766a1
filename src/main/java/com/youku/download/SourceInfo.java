/*
 * Mutable holder for one playable source: its URL, format, byte size, pixel width and height, and
 * a token string, all set and read through plain accessors with no validation.
 */
package com.youku.download;

public class SourceInfo {

	private String url;
	private String format;
	/**
	 * A long, so values beyond the int range of DownloadSegment's size are held.
	 */
	private long size;
	private int width;
	private int height;
	private String token;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
