/*
 * Stand-in for the Umeng social SDK (share to WeChat, QQ, QZone and Sina Weibo and their sign-in,
 * old 4.x controller API), which no registry serves. Sharing and sign-in are third-party
 * services: none of the platforms is available here, so the share board never opens and nothing
 * is shared or signed in. The content set for sharing is kept.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    /** No platform is available, so there is no share board to open. */
    public void openShare(Activity activity, boolean forceAuthorize) {
    }
}
