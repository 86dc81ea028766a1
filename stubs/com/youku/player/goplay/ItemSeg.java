/*
 * Stand-in for the Youku player SDK's video segment record (com.youku.player.goplay.ItemSeg), which
 * can't be had: the fields DownloadSegment.isValid checks, as the SDK's play-info parser fills them.
 */
package com.youku.player.goplay;

public class ItemSeg {
    private String id;
    private String fileId;
    private String url;
    private String size;
    private String duration;

    public ItemSeg(String id, String fileId, String url, String size, String duration) {
        this.id = id;
        this.fileId = fileId;
        this.url = url;
        this.size = size;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }
}
