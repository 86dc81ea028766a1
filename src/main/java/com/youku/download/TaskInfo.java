package com.youku.download;

/**
 * Runtime state of a running download, attached to its DownloadRecord and never stored.
 */
public class TaskInfo {
}
