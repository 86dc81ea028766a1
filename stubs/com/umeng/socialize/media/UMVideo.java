/*
 * Stand-in for the Umeng social SDK's video to share. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public class UMVideo implements UMediaObject {
    private final String url;
    private String title;
    private UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
