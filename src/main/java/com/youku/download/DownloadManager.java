/*
 * Abstract contract for a download manager that keys every task by video id: add, pause, start,
 * delete or remove tasks, query records and downloaded state, register SimpleDownloadListener
 * callbacks and control a cache directory.
 */
package com.youku.download;

import com.youku.player.VideoStreamInfo;

import java.util.List;

public abstract class DownloadManager {

	public abstract boolean addTask(String pass, String videoId, int code, String fileType, VideoStreamInfo videoStream);

	public abstract void deleteTask(String videoId);

	public abstract boolean pauseTask(String videoId);

	public abstract boolean startTask(String videoId);

	public abstract DownloadRecord getTask(String videoId);

	public abstract List<DownloadRecord> getTasks();

	public abstract void addListener(SimpleDownloadListener listener);

	public abstract boolean isDownloaded(String videoId);

	public abstract boolean removeTask(String videoId);

	public abstract void setCacheEnabled(boolean enabled);

	public abstract String getCacheDir();

}
