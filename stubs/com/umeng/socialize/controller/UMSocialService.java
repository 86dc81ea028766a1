/*
 * Stand-in for the Umeng social SDK (share to WeChat, QQ, QZone and Sina Weibo and their sign-in,
 * old 4.x controller API), which no registry serves. Sharing and sign-in are third-party
 * services: the share board lists the platforms set up, and a choice shares on this machine only
 * (see openShare); sign-in answers with the account a setting names (see signIn).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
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

    /**
     * The share board: a dialog listing the platforms the config names (or, when it names none, those
     * a content was set for). Choosing one shares the
     * content set for that platform (or the plain text): it stays on this machine, and
     * the host confirms it with a toast naming the platform, title, text and link.
     */
    public void openShare(final Activity activity, boolean forceAuthorize) {
        List<SHARE_MEDIA> offered = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            for (UMediaObject media : shareMedia) {
                if (platform.content.equals(media.getClass().getSimpleName()) && !offered.contains(platform)) {
                    offered.add(platform);
                }
            }
        }
        final SHARE_MEDIA[] platforms = config.getPlatforms().length > 0 ? config.getPlatforms()
                : offered.toArray(new SHARE_MEDIA[0]);
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].label;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseShareContent content = null;
                for (UMediaObject media : shareMedia) {
                    if (platforms[which].content.equals(media.getClass().getSimpleName())) {
                        content = (BaseShareContent) media;
                    }
                }
                StringBuilder shared = new StringBuilder("已分享到" + platforms[which].label);
                for (String part : content == null ? new String[]{shareContent}
                        : new String[]{content.getTitle(), content.getShareContent(), content.getTargetUrl()}) {
                    if (part != null && !part.isEmpty()) {
                        shared.append('\n').append(part);
                    }
                }
                Toast.makeText(activity, shared, Toast.LENGTH_LONG).show();
            }
        }).show();
    }
}
