/*
 * Adds segment data and byte counters to DownloadRecord; the segment list order is the order
 * DownloadTask downloads them in and builds its offsets from.
 */
package com.youku.download;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Model for a segmented download task
 *
 */
public class SegmentedDownloadRecord extends DownloadRecord implements Serializable {

	private static final long serialVersionUID = 3387566243343479679L;

	/**
	 * DownloadTask's ticker writes the running count of completed bytes here each second, not the
	 * sum of segment sizes.
	 */
	private long totalBytes;
	private long completedBytes;
	private List<DownloadSegment> segments;

	public long getCompletedBytes() {
		return completedBytes;
	}

	public void setCompletedBytes(long completedBytes) {
		this.completedBytes = completedBytes;
	}

	public List<DownloadSegment> getSegments() {
		return segments;
	}

	public void setSegments(List<DownloadSegment> segments) {
		this.segments = segments;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

}
