/*
 * Stand-in for the Umeng social SDK's image to share: a URL, a bitmap or a drawable resource. See
 * controller/UMSocialService. Nothing is downloaded.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    private String url;
    private Bitmap bitmap;
    private int resId;
    private String targetUrl;
    private String thumb;
    private String title;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
