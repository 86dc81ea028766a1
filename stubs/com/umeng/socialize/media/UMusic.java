/*
 * Stand-in for the Umeng social SDK's music to share. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public class UMusic implements UMediaObject {
    private final String url;
    private String author;
    private String title;
    private String thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
