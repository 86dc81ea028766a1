/*
 * Serializable bean holding one download's parameters and status (id, title, cover, quality,
 * paths, state, pause and retry flags, progress, speed, size, completion, error code);
 * SegmentedDownloadRecord extends it with segment data.
 */
package com.youku.download;

import java.io.Serializable;

public class DownloadRecord implements Serializable {

	/**
	 * SegmentedDownloadRecord declares the same value; changing either one makes records saved
	 * earlier fail to deserialize, so ObjectStorage.loadObject returns null for them.
	 */
	private static final long serialVersionUID = 3387566243343479679L;

	// download parameters
	private String videoId;
	private String title;
	private String coverUrl;
	private int quality;
	private String savePath;
	private String fileName;
	private int state;
	// control paused state
	private boolean paused;
	/**
	 * Starts true, so a new record opts into retry unless a caller clears it.
	 */
	private boolean autoRetry = true;
	// download progress
	private double progress;
	// download speed
	private double speed;
	// download file size
	private long fileSize;
	// is download completed
	private boolean completed = false;
	/**
	 * Stored exactly as given; nothing in this class validates it or ties it to state.
	 */
	private int errorCode;

	/**
	 * Transient, so Java serialization does not write it and it is null on every record read back
	 * through ObjectStorage.loadObject until setTaskInfo is called again.
	 */
	private transient TaskInfo taskInfo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public boolean isAutoRetry() {
		return autoRetry;
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

}
