package com.solvidor.xiangmo.widget.baiduvideo;

/**
 * A video to play: its title and its stream URL.
 */
public class VideoInfo {
    private String title;
    private String url;

    public VideoInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
