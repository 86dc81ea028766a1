/*
 * Stand-in for the Umeng social SDK (share to WeChat, QQ, QZone and Sina Weibo and their sign-in,
 * old 4.x controller API), which no registry serves. Sharing and sign-in are third-party
 * services: none of the platforms is available here, so the share board never opens and nothing
 * is shared; sign-in answers with the account a setting names (see signIn). The content set for
 * sharing is kept.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

    /**
     * Third-party sign-in. No platform app is here: the account signed in is the one the system
     * properties xiangmo.social.uid, .name, .avatar and .gender name, with a fresh access token;
     * with no uid set nobody signs in. The listener hears back on the main thread.
     */
    public void signIn(Activity activity, final SHARE_MEDIA platform, final SignInListener listener) {
        final String uid = System.getProperty("xiangmo.social.uid", "");
        final Bundle identity = new Bundle();
        identity.putString("uid", uid);
        identity.putString("access_token", UUID.randomUUID().toString());
        identity.putString("name", System.getProperty("xiangmo.social.name", ""));
        identity.putString("avatar", System.getProperty("xiangmo.social.avatar", ""));
        identity.putString("gender", System.getProperty("xiangmo.social.gender", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, uid.isEmpty() ? null : identity);
            }
        });
    }

    /** No platform is available, so there is no share board to open. */
    public void openShare(Activity activity, boolean forceAuthorize) {
    }
}
