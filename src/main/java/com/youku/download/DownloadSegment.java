/*
 * Serializable description of one piece of a segmented video: its position, the URL it is fetched
 * from, the local file it is written to and its expected byte size, which SegmentDownloader uses
 * both to decide completion and to build the request range.
 */
package com.youku.download;

import com.youku.player.util.ValueChecker;
import com.youku.player.goplay.ItemSeg;

import java.io.Serializable;

/**
 * 
 * Model for segments of a video file
 *
 */
public class DownloadSegment implements Serializable {

	private static final long serialVersionUID = 4828943654269505282L;
	private int index;
	private int offset;
	private String url;
	private String filePath;
	private int size;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Checks the given ItemSeg, not this segment's own fields: true only when its url, size, id,
	 * file id and duration each pass ValueChecker.isValid.
	 */
	public boolean isValid(ItemSeg seg) {
		return ValueChecker.isValid(seg.getUrl()) && ValueChecker.isValid(seg.getSize()) && ValueChecker.isValid(seg.getId()) && ValueChecker.isValid(seg.getFileId()) && ValueChecker.isValid(seg.getDuration());
	}

}
