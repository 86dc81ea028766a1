/*
 * Stand-in for the Youku player SDK's stream description (com.youku.player.VideoStreamInfo),
 * which can't be had. Only passed through DownloadManager.addTask; no member is used.
 */
package com.youku.player;

public class VideoStreamInfo {
}
